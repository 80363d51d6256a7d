/*
 * Shows DetailContent entries as title-and-content rows from item_detailitem, one row per entry.
 * The adapter reads the caller's list on every call, so it reflects changes to that list when the
 * view redraws. getView inflates a row and caches its two TextViews in a holder on first use, then
 * reuses them when a row is recycled.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.DetailContent;

import java.util.ArrayList;

public class DetailContentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DetailContent> contents;
	private LayoutInflater inflater;
	public DetailContentAdapter(Context context,ArrayList<DetailContent> contents) {
		super();
		this.context=context;
		this.contents=contents;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The holder lives in the row's tag, so a recycled convertView brings its already-found
		// views with it.
		DetailContentViewHolder holder=null;
		if(convertView==null){
			
			convertView=inflater.inflate(R.layout.item_detailitem, null);
			holder=new DetailContentViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.itemSTitle);
			holder.contentView=(TextView) convertView.findViewById(R.id.itemSContent);
			convertView.setTag(holder);
		}else{
			holder=(DetailContentViewHolder) convertView.getTag();
		}
		// Both texts are overwritten on every call, so nothing from the entry a recycled row
		// showed earlier remains.
		DetailContent c=contents.get(position);
		holder.titleView.setText(c.getStitle());
		holder.contentView.setText(c.getScontent());
		return convertView;
	}
	
	static class DetailContentViewHolder{
		TextView titleView;
		TextView contentView;
	}
}
