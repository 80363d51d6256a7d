/*
 * Lists CalculatorCall entries in item_pinvest rows, showing money, date and type as given. The
 * caller's list is held directly, and rows are recycled through a holder kept in the view tag.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.CalculatorCall;

import java.util.ArrayList;

public class IncomeListAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	Context context;
	private ArrayList<CalculatorCall> calls;
	private LayoutInflater inflater;
	
	public IncomeListAdapter(Context context, ArrayList<CalculatorCall> calls) {
		this.context = context;
		this.calls = calls;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return calls.size();
	}

	@Override
	public Object getItem(int position) {
		return calls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalculatorCallViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_pinvest, null);
			viewHolder = new CalculatorCallViewHolder();
			// dateView binds textPInvestTime, moneyView binds textPInvestMan and typeView binds
			// textPInvestMoney; change these ids and the layout together.
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.textPInvestTime);
			viewHolder.moneyView = (TextView) convertView.findViewById(R.id.textPInvestMan);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.textPInvestMoney);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CalculatorCallViewHolder) convertView.getTag();
		}
		CalculatorCall call = calls.get(position);
		viewHolder.moneyView.setText(call.getMoney());
		viewHolder.dateView.setText(call.getDate());
		viewHolder.typeView.setText(call.getType());
		return convertView;
	}

	/**
	 * Holds the three text views of one row.
	 */
	static class CalculatorCallViewHolder {

		TextView dateView;
		TextView moneyView;
		TextView typeView;

	}

}
