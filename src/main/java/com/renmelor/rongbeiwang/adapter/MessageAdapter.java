/*
 * Lists Message objects as item_message rows showing title and time. Both texts are dark when the
 * message status is 0 and gray for any other status. getView caches the two views in a tag holder
 * and recolors them on every call.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Message;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	Context context;
	ArrayList<Message> messages;
	LayoutInflater inflater;
	
	public MessageAdapter(Context context,ArrayList<Message> messages) {
		super();
		this.context = context;
		this.messages = messages;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}


	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageViewHolder holder=null;
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_message, null);
			holder=new MessageViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.texMsgName);
			holder.timeView=(TextView) convertView.findViewById(R.id.texMsgTime);
			convertView.setTag(holder);
		}else{
			holder=(MessageViewHolder) convertView.getTag();
		}
		
		Message message=messages.get(position);
		holder.titleView.setText(message.getTitle());

		// Both views are recolored in both branches so a recycled row never keeps the color of its
		// previous message. Status 0 gives color_black_text_333333, while status 1, 2 or any other
		// value gives color_gray_text_999999.
		if(message.getStatus()==0){
			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_black_text_333333));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.color_black_text_333333));
		}else{
			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_gray_text_999999));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.color_gray_text_999999));
		}
		holder.timeView.setText(message.getTime());
		return convertView;
	}


	static class MessageViewHolder{
		TextView titleView;
		TextView timeView;
	}
}
