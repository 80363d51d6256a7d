/*
 * Lists BKListCell entries in the item_accountlist layout shared with AccountAdapter: the
 * description goes in the type field, the reward in the amount field, and the time in the time
 * field. Unlike AccountAdapter, each reward is shown as given, with no sign and always in
 * orange-yellow. The caller's list is held directly, and rows are recycled through a holder kept
 * in the tag.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.BKListCell;

import java.util.ArrayList;

public class BkRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<BKListCell> cells;
	public BkRecordAdapter(Context context, ArrayList<BKListCell> cells){
		this.context = context;
		this.cells = cells;
		inflater = LayoutInflater.from(context);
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BkListCellViewHolder viewHolder = null;
		// Views are looked up once per new row and reused through the tag afterwards.
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_accountlist,null);
			viewHolder = new BkListCellViewHolder();
			viewHolder.desView = (TextView) convertView.findViewById(R.id.textAccType);
			viewHolder.rewardView = (TextView) convertView.findViewById(R.id.textAccMoney);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.textAccTime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (BkListCellViewHolder) convertView.getTag();
		}
		BKListCell cell = cells.get(position);
		viewHolder.desView.setText(cell.getDes());
		viewHolder.timeView.setText(cell.getTime());
		viewHolder.rewardView.setText(cell.getReward());
		viewHolder.rewardView.setTextColor(context.getResources().getColor(R.color.color_yellow2_F26814));
		return convertView;
	}
	
	/**
	 * Field names follow this adapter, while the ids they bind belong to the account layout.
	 */
	static class BkListCellViewHolder {
		TextView desView;
		TextView rewardView;
		TextView timeView;
	}

}
