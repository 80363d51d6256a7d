/*
 * Shows InvestList records as item_pinvest rows with investor, time and amount, one row per record
 * in list order. getView caches the three TextViews in a tag holder on first inflation and
 * rewrites all three texts on every call.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.InvestList;

import java.util.ArrayList;

public class InvestListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InvestList> investLists;
	private LayoutInflater inflater;
	
	public InvestListAdapter(Context context,ArrayList<InvestList> investLists) {
		super();
		this.context=context;
		this.investLists=investLists;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return investLists.size();
	}

	@Override
	public Object getItem(int position) {
		return investLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InvestListViewHolder holder=null;
		
		// item_pinvest and its view ids are also used by PlanListAdapter, which puts different
		// fields into the same views, so layout changes affect both lists.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_pinvest, null);
			holder=new InvestListViewHolder();
			holder.timeView=(TextView) convertView.findViewById(R.id.textPInvestTime);
			holder.investerView=(TextView) convertView.findViewById(R.id.textPInvestMan);
			holder.moneyView=(TextView) convertView.findViewById(R.id.textPInvestMoney);
			convertView.setTag(holder);
		}else{
			holder=(InvestListViewHolder) convertView.getTag();
		}
		
		// Each getter's value is shown unchanged; any formatting of time or amount must already be
		// in the record.
		InvestList investment=investLists.get(position);
		holder.investerView.setText(investment.getInvester());
		holder.timeView.setText(investment.getTime());
		holder.moneyView.setText(investment.getMoney());
		
		return convertView;
	}
	static class InvestListViewHolder{
		TextView timeView;
		TextView investerView;
		TextView moneyView;
	}
}
