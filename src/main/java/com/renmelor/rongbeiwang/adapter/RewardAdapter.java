/*
 * Adapter that shows each RewardListCell as an item_accountlist row with type, time and amount.
 * Rows are reused through a RewardViewHolder stored as the view tag. The cell's flow code decides
 * both the sign and the color of the amount.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.RewardListCell;

import java.util.ArrayList;

public class RewardAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference, so callers must call notifyDataSetChanged after changing it.
     */
    private ArrayList<RewardListCell> cells;

    public RewardAdapter(Context context, ArrayList<RewardListCell> cells) {
        super();
        this.context = context;
        this.cells = cells;
        this.inflater = LayoutInflater.from(context);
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
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        RewardViewHolder holder = null;
        // Inflates a row and caches its three text views only when no recycled view is passed in.
        // Otherwise it reads the cached holder from the tag.
        if (view == null) {
            holder = new RewardViewHolder();
            view = inflater.inflate(R.layout.item_accountlist, null);
            holder.typeView = (TextView) view
                    .findViewById(R.id.textAccType);
            holder.moneyView = (TextView) view
                    .findViewById(R.id.textAccMoney);
            holder.timeView = (TextView) view
                    .findViewById(R.id.textAccTime);

            view.setTag(holder);
        } else {
            holder = (RewardViewHolder) view.getTag();
        }

        RewardListCell cell = cells.get(pos);
        holder.typeView.setText(cell.getType());
        holder.timeView.setText(cell.getTime());
        // Every branch sets both the color and the text, so a recycled row never keeps the
        // previous amount. A null flow fails both equals tests and falls to the last branch. With
        // flow "1", an amount is shown as a plus sign, a tab, then the amount.
        if ("1".equals(cell.getFlow())) {
            // 收入
            holder.moneyView
                    .setTextColor(context.getResources().getColor(R.color.color_yellow2_F26814));
            holder.moneyView.setText("+\t" + cell.getMoney());
        } else if ("2".equals(cell.getFlow())) {
        	// 支出
            holder.moneyView.setTextColor(context.getResources().getColor(
                    R.color.color_blue_text_00A2FF));
            // With flow "2", the amount gets a minus sign and a tab before it, in blue.
            holder.moneyView.setText("-\t" + cell.getMoney());
        } else {
            // An unknown flow clears the amount text and resets its color.
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_gray_text_666666));
            holder.moneyView.setText("");
        }
        return view;
    }

    /**
     * Caches the row's views so binding skips findViewById on reused rows.
     */
    static class RewardViewHolder {
        TextView typeView;// 类型
        TextView moneyView;// 金钱
        TextView timeView;// 交易日期
    }
}
