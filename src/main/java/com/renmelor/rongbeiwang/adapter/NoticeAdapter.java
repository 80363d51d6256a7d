/*
 * Renders Notice objects in the same item_message layout and view ids that MessageAdapter uses,
 * showing title and time. Unlike MessageAdapter, this adapter never sets a text color, so rows
 * show whatever colors the layout defines.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Notice;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {

	Context context;
	ArrayList<Notice> notices;
	LayoutInflater inflater;
	
	public NoticeAdapter(Context context,ArrayList<Notice> notices) {
		super();
		this.context = context;
		this.notices = notices;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NoticeViewHolder holder=null;
		
		// The holder is stored as the row's tag, so a recycled row skips inflation and
		// findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_message, null);
			holder=new NoticeViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.texMsgName);
			holder.timeView=(TextView) convertView.findViewById(R.id.texMsgTime);
			convertView.setTag(holder);
		}else{
			holder=(NoticeViewHolder) convertView.getTag();
		}
		
		Notice notice=notices.get(position);
		holder.titleView.setText(notice.getTitle());
		holder.timeView.setText(notice.getTime());

		return convertView;
	}


	static class NoticeViewHolder{
		TextView titleView;
		TextView timeView;
	}
}
