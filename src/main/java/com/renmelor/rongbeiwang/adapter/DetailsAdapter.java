/*
 * Fills a list with one single-line row per Details item, showing only its title in the
 * item_detail layout. Count and items come straight from the list passed to the constructor, and
 * each id equals the row's position.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Details;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Details> details;
	
	public DetailsAdapter(Context context,ArrayList<Details> details) {
		super();
		this.context=context;
		this.details=details;
		inflater=LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
	
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated and its title view cached in a tag holder only once; a recycled row
		// reuses that holder and only gets a new title.
		DetailsViewHolder holder=null;
		if(convertView==null){
			
			convertView=inflater.inflate(R.layout.item_detail, null);
			holder=new DetailsViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.textDetItemName);
			
			convertView.setTag(holder);
			
		}else{
			holder=(DetailsViewHolder) convertView.getTag();
		}
		Details d=details.get(position);
		holder.titleView.setText(d.getTitle());
		return convertView;
	}
	
	static class DetailsViewHolder{
		TextView titleView;
	}
	
}
