/*
 * Shows fund records, one item_accountlist row each, with type, time and a signed, colored amount.
 * The adapter keeps the caller's list itself, so changes to it appear after notifyDataSetChanged.
 * Rows are recycled through a holder stored in the view's tag.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.FundRecord;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {
	private LayoutInflater 	inflater;
	private ArrayList<FundRecord> records;
	private Context context;
	public AccountAdapter(Context context,ArrayList<FundRecord> fundRecords){
		  inflater = LayoutInflater.from(context);
		  records = fundRecords;
		  this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundRecordViewHolder viewHolder = null;
		// Views are looked up once per inflated row; recycled rows reuse the holder from the tag.
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_accountlist,null);
			viewHolder = new FundRecordViewHolder();
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.textAccType);
			viewHolder.moneyView = (TextView) convertView.findViewById(R.id.textAccMoney);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.textAccTime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (FundRecordViewHolder) convertView.getTag();
		}
		FundRecord fundRecord = records.get(position);
		viewHolder.typeView.setText(fundRecord.getType());
		viewHolder.timeView.setText(fundRecord.getTime());
		// Direction 1 shows a "+" amount in orange-yellow and 2 shows a "-" amount in blue (money
		// 50 gives "-\t50"). Any other value gives empty gray text. Every branch sets both color
		// and text, so a recycled row keeps nothing from its last item.
		if(1==fundRecord.getDirection()){
			viewHolder.moneyView.setTextColor(context.getResources().getColor(R.color.color_yellow2_F26814));
			viewHolder.moneyView.setText("+\t"+fundRecord.getMoney());
		}else if(2==fundRecord.getDirection()){
			viewHolder.moneyView.setTextColor(context.getResources().getColor(R.color.color_blue_text_00A2FF));
			viewHolder.moneyView.setText("-\t"+fundRecord.getMoney());
		}else{
			viewHolder.moneyView.setTextColor(context.getResources().getColor(R.color.color_gray_text_666666));
			viewHolder.moneyView.setText("");
		}
		return convertView;
	}
	
	/**
	 * Holds the three text views of one row.
	 */
	static class FundRecordViewHolder {
		TextView typeView;
		TextView timeView;
		TextView moneyView;
	}

}
