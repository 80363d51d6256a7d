/*
 * Supplies the fixed nine-cell user center grid in which each item_9 cell pairs an icon with a
 * string-resource label. The icon set is chosen once in the constructor from the loggedIn flag, so
 * a change of login state needs a new adapter. getCount uses the chosen icon array's length, and
 * getView indexes the label array with the same position. The icon and label arrays must therefore
 * keep the same length and order.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelor.R;

public class UserCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private Integer[] offlineIcons={
		R.drawable.user_logout_1,
		R.drawable.user_logout_2,
		R.drawable.user_logout_3,
		R.drawable.user_logout_4,
		R.drawable.user_onlogon_5,
		R.drawable.user_logout_6,
		R.drawable.user_logout_7,
		R.drawable.user_logout_8,
		R.drawable.user_logout_9

	};
	
	private Integer[] onlineIcons={
			R.drawable.user_onlogon_1,
			R.drawable.user_onlogon_2,
			R.drawable.user_onlogon_3,
			R.drawable.user_onlogon_4,
			R.drawable.user_onlogon_5,
			R.drawable.user_onlogon_6,
			R.drawable.user_onlogon_7,
			R.drawable.user_onlogon_8,
			R.drawable.user_onlogon_9

		};
	
	private Integer[] itemTextIds={
		R.string.usercenter_charge,
		R.string.usercenter_withdraw,
		R.string.usercenter_manage_zijin,
		R.string.usercenter_manage_reward,
		R.string.usercenter_manage_bk,
		R.string.usercenter_firend,
		R.string.usercenter_investment_record,
		R.string.usercenter_manage_shoukuan,
		R.string.usercenter_banks
	};

	private Context context;
	/**
	 * Refers to either onlineIcons or offlineIcons and is assigned only in the constructor.
	 */
	private Integer[] currentIcons;
	private boolean loggedIn;
	
	
	
	public UserCenterAdapter(Context context, boolean loggedIn) {
		super();
		this.context = context;
		this.loggedIn = loggedIn;
		inflater=LayoutInflater.from(context);
		
		if(loggedIn){
			currentIcons=onlineIcons;
		}else{
			currentIcons=offlineIcons;
		}
	}

	@Override
	public int getCount() {
		return currentIcons.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position as an Integer, so callers tell cells apart by index rather
		// than by a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCenterViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_9, null);
			holder=new UserCenterViewHolder();
			holder.labelView=(TextView) convertView.findViewById(R.id.texItem9);
			holder.iconView=(ImageView) convertView.findViewById(R.id.imgItem9);
			holder.lineBottomView=convertView.findViewById(R.id.viewLineB);
			holder.lineRightView=convertView.findViewById(R.id.viewLineR);
			convertView.setTag(holder);
		}else{
			holder=(UserCenterViewHolder) convertView.getTag();
		}
		// Both arrays are indexed by position, so position must be below 9 for each of them.
		holder.iconView.setImageResource(currentIcons[position]);
		// Passing an int makes setText look the value up as a string resource id.
		holder.labelView.setText(itemTextIds[position]);
		
		// Positions 6 to 8 form the last row of the grid, which has no bottom line.
		if(position==6||position==7||position==8){
			holder.lineBottomView.setVisibility(View.GONE);
		}else{
			holder.lineBottomView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class UserCenterViewHolder{
		TextView labelView;
		ImageView iconView;
		View lineRightView;
		View lineBottomView;
	}
}
