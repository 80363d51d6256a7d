/*
 * Adapter that binds each Recode to an item_record row and reuses rows through a RecodeViewHolder
 * stored as the view tag. The mode given at construction decides whether the action button is
 * visible. Each bind attaches a new RecodeClickListener that carries the row's Recode, and a click
 * on the button opens BackPlanAct for that record.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Recode;

import java.util.ArrayList;

public class RecodeAdapter extends BaseAdapter {

    Context context;

    LayoutInflater inflater;

    int mode;//列表类型，为2或3时显示操作按钮

    /**
     * Held by reference. Changes to the list need notifyDataSetChanged before the rows update.
     */
    ArrayList<Recode> recodes;

    public RecodeAdapter(Context context, ArrayList<Recode> recodes, int mode) {
        this.context = context;
        this.recodes = recodes;
        this.mode = mode;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return recodes.size();
    }

    @Override
    public Object getItem(int position) {
        return recodes.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // The position is used as the id, so ids are not stable when the list changes.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecodeViewHolder holder;
        //重用view
        if (view == null) {
            // Inflated with a null parent, so the row's root layout params are not applied against
            // the list. The holder saves repeated findViewById calls on recycled rows.
            view = inflater.inflate(R.layout.item_record, null);
            holder = new RecodeViewHolder();
            holder.nameView = (TextView) view
                    .findViewById(R.id.textRecordName);
            holder.otherView = (TextView) view
                    .findViewById(R.id.textRecordDS);
            holder.timeView = (TextView) view
                    .findViewById(R.id.textRecordTime);
            holder.sumView = (TextView) view
                    .findViewById(R.id.textRecordTZ);
            holder.giveView = (TextView) view
                    .findViewById(R.id.textRecordYS);
            holder.actionButton = (Button) view
                    .findViewById(R.id.butRecord);
            view.setTag(holder);
        } else {
            holder = (RecodeViewHolder) view.getTag();
        }

        Recode recode = recodes.get(position);
        // 填充数据

        holder.nameView.setText(recode.getPname());
        holder.otherView.setText(recode.getOtherincome());
        holder.timeView.setText(recode.getTime());
        holder.sumView.setText(recode.getI_sum());
        holder.giveView.setText(recode.getGiveincome());
        
        // Any mode other than 2 or 3, including 1, makes the button INVISIBLE. Unlike GONE,
        // INVISIBLE keeps the button's space, so the row layout is the same in every mode.
        if (2 == mode || 3 == mode) {
            holder.actionButton.setVisibility(View.VISIBLE);
        } else if (1 == mode) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            holder.actionButton.setVisibility(View.INVISIBLE);
        }

        // Set on every bind, not only at inflation, so a recycled row's button points at the
        // Recode now shown and not at the one it held before. Hidden buttons still get a listener.
        holder.actionButton.setOnClickListener(new RecodeClickListener(this,recode));

        return view;
    }

    static class RecodeViewHolder {
        TextView nameView;
        TextView otherView;
        TextView timeView;
        TextView sumView;
        TextView giveView;
        Button actionButton;
    }
}
