/*
 * Lists FutureCell entries as item_future rows, each showing name, date and amount as plain text.
 * The count and items come from the caller's list as is. getView inflates a row once and caches
 * its three views in a holder, then rebinds all three texts on every call so recycled rows never
 * keep stale values.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.FutureCell;

import java.util.ArrayList;

public class FutureAdapter extends BaseAdapter {
	
	
	Context context;
	LayoutInflater inflater;
	ArrayList<FutureCell> cells;
	public FutureAdapter(Context context, ArrayList<FutureCell> cells) {
		super();
		this.context = context;
		this.cells = cells;
		this.inflater=LayoutInflater.from(context);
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
		
		FutureViewHolder holder=null;
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_future, null);
			holder=new FutureViewHolder();
			
			holder.nameView=(TextView) convertView.findViewById(R.id.textFutureName);
			holder.dateView=(TextView) convertView.findViewById(R.id.textFutureTime);
			// The amount goes into textFutureTZ without any suffix or formatting, unlike the
			// calendar list, which appends a currency unit.
			holder.moneyView=(TextView) convertView.findViewById(R.id.textFutureTZ);
			
			convertView.setTag(holder);
		}else{
			holder=(FutureViewHolder) convertView.getTag();
		}
		
		FutureCell cell=cells.get(position);
		
		holder.nameView.setText(cell.getName());
		holder.dateView.setText(cell.getDate());
		holder.moneyView.setText(cell.getMoney());
		
		return convertView;
	}
	

	
	static class FutureViewHolder{
		TextView dateView;
		TextView nameView;
		TextView moneyView;
	}
}
