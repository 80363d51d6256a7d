/*
 * Renders PlanList entries as date, amount and type rows in the item_pinvest layout shared with
 * InvestListAdapter. Every amount is colored yellow_text_ff6602. getView caches the three views in
 * a tag holder on first inflation and rebinds all of them on each call.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.PlanList;

import java.util.ArrayList;

public class PlanListAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	ArrayList<PlanList> planLists;
	
	
	public PlanListAdapter(Context context,ArrayList<PlanList> planLists) {
		super();
		this.context = context;
		this.planLists=planLists;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return planLists.size();
	}

	@Override
	public Object getItem(int position) {
		return planLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PlanListViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_pinvest, null);
			holder=new PlanListViewHolder();
			// The holder fields are named for what this adapter puts in them, not for the layout
			// ids they point at.
			holder.dateView=(TextView) convertView.findViewById(R.id.textPInvestTime);
			holder.moneyView=(TextView) convertView.findViewById(R.id.textPInvestMan);
			holder.typeView=(TextView) convertView.findViewById(R.id.textPInvestMoney);
			
			convertView.setTag(holder);
		}else{
			holder=(PlanListViewHolder) convertView.getTag();
		}
		
		// As in IncomeListAdapter, the money goes into textPInvestMan and the type into
		// textPInvestMoney; only the money is recolored.
		PlanList pl=planLists.get(position);
		holder.dateView.setText(pl.getDate());
		holder.moneyView.setText(pl.getMoney());
		// The color is the same for every row and is reapplied on each bind, so the layout's
		// default color for that view never shows here.
		holder.moneyView.setTextColor(context.getResources().getColor(R.color.yellow_text_ff6602));
		holder.typeView.setText(pl.getType());
		
		return convertView;
	}

	static class PlanListViewHolder{
		TextView dateView;
		TextView moneyView;
		TextView typeView;
	}
}
