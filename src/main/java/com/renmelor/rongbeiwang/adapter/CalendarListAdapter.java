/*
 * Binds a list of CalendarCell records to rows of the item_calendar_list layout, one row per cell
 * in list order. The constructor keeps the caller's list rather than a copy and logs its size.
 * getCount and getItem read that list directly, so later changes to it show up once the list view
 * redraws. getView reuses a recycled row's holder when one is passed in. It then fills date,
 * amount, name and type, colors the amount by type and turns the status code into a label.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.CalendarCell;

import java.util.ArrayList;

public class CalendarListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<CalendarCell> cells;
	
	public CalendarListAdapter(Context context, ArrayList<CalendarCell> cells) {
		super();
		this.context = context;
		this.cells = cells;
		this.inflater=LayoutInflater.from(context);
		Log.d("CalendarListAdp", "CalendarListAdp链表长度："+cells.size());
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder caches the five TextView lookups on the row's tag, so findViewById runs only
		// when a row is first inflated.
		CalendarListViewHolder holder=null;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.item_calendar_list, null);
			holder=new CalendarListViewHolder();
			holder.typeView=(TextView) convertView.findViewById(R.id.textCalType);
			holder.dateView=(TextView) convertView.findViewById(R.id.textCalDate);
			holder.moneyView=(TextView) convertView.findViewById(R.id.textCalMoney);
			holder.nameView=(TextView) convertView.findViewById(R.id.textCalname);
			holder.statusView=(TextView) convertView.findViewById(R.id.textCalStatus);
			convertView.setTag(holder);
		}else{
			holder=(CalendarListViewHolder) convertView.getTag();
		}
		
		CalendarCell cell=cells.get(position);
		
		final String type=cell.getType();
		String date=cell.getDate();
		String name=cell.getName();
		String money=cell.getMoney();
		String status=cell.getStatus();
		
		
		holder.dateView.setText(date);
		// The amount string is shown as given, with " 元" appended; no number formatting is
		// applied.
		holder.moneyView.setText(money+" 元");
		holder.nameView.setText(name);
		holder.typeView.setText(type);
		
		// Every branch sets a color, including the default, because a recycled row would otherwise
		// keep the color set for the cell it showed before.
		if ("利息".equals(type)) {
			
			holder.moneyView.setTextColor(context.getResources().getColor(R.color.bule_button_bg));
		
		}else if("本金".equals(type)){
			
			holder.moneyView.setTextColor(context.getResources().getColor(R.color.yellow_text_ff6602));
		
		}else{
			holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_black_text_333333));
		
		}
		// Status "1" shows "已收" and "0" shows "待收". Any other value, including null, clears the
		// label so a recycled row does not keep an old one.
		if("1".equals(status)){
			holder.statusView.setText("已收");
		}
		else if("0".equals(status)){
			holder.statusView.setText("待收");

		}else{
			holder.statusView.setText("");

		}
		
		return convertView;
	}

	static class CalendarListViewHolder{
		
		TextView dateView;
		TextView typeView;
		TextView moneyView;
		TextView statusView;
		TextView nameView;
	}
}
