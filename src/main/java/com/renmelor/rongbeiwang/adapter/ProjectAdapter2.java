/*
 * List adapter that renders each Project into a reused item_project_item row and caches the child
 * views in a ProjectViewHolder stored as the row's tag. getView first fills the text fields and
 * the progress bar. It then sets the badge area in three passes: a first pass on online_time, a
 * second pass that picks a badge image by the app code or shows the online date or time, and a
 * final override that shows only the full marker when speed is 100. Later passes overwrite the
 * visibility set by earlier ones.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Project;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**    
 * <p><b>类型名称：</b> 任务项目适配器</p>  
 */
public class ProjectAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. After the caller changes it, notifyDataSetChanged must be
     * called for the list to refresh.
     */
    private ArrayList<Project> projects;

    public ProjectAdapter2(Context context, ArrayList<Project> projects) {
        this.context = context;
        this.projects = projects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProjectViewHolder holder;

        // A null view means there is no recycled row, so a new row is inflated and its children
        // are looked up once. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            view = inflater.inflate(R.layout.item_project_item, null);
            holder = new ProjectViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.texItemName);
            holder.numView = (TextView) view.findViewById(R.id.texItemNum);
            holder.rateView = (TextView) view.findViewById(R.id.textItemRate);
            holder.cycleView = (TextView) view.findViewById(R.id.textItemCycle);
            holder.cycleUnitsView = (TextView) view
                    .findViewById(R.id.textItemCycleUnits);
            holder.sumView = (TextView) view.findViewById(R.id.textItemSum);
            holder.sumUnitsView = (TextView) view
            		.findViewById(R.id.textItemSumUnits);
            holder.replayView = (TextView) view.findViewById(R.id.texItemReplay);
            holder.speedView = (TextView) view.findViewById(R.id.texItemSpeed);
            holder.activityNameView = (TextView) view
                    .findViewById(R.id.texItemActivityName);
            holder.speedBar = (ProgressBar) view
                    .findViewById(R.id.proItemSpeed);
            holder.logoLayout = (RelativeLayout) view
                    .findViewById(R.id.relItemActivityLogo);
            holder.logoView = (ImageView) view
                    .findViewById(R.id.imgItemActivityName);
            holder.fullView = (TextView) view
                    .findViewById(R.id.textItemFull);

            view.setTag(holder);
        } else {
            holder = (ProjectViewHolder) view.getTag();
        }

        Project project = projects.get(position);
        // 填充内容
        holder.nameView.setText(project.getPname());
        holder.numView.setText(project.getPnum());
        holder.rateView.setText(project.getRate());
        holder.cycleView.setText(project.getCycle());
        holder.sumView.setText(project.getP_sum());
        holder.speedBar.setProgress(project.getSpeed());
        holder.replayView.setText(project.getReplay());
        // For example, a speed of 45 shows as "45%".
        holder.speedView.setText(project.getSpeed() + "%");
        // This first pass shows the badge layout only when online_time is non-empty, and sets the
        // preview image in both cases. The block below recomputes visibility for every row, so its
        // result wins. The preview image stays as the default for the app codes not matched later.
        String online_time = project.getOnline_time();
        // 预告
        if(!TextUtils.isEmpty(online_time)){
        	holder.logoLayout.setVisibility(View.VISIBLE);
			holder.logoView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.yugao));
			holder.activityNameView.setText(online_time);
        }else{
        	holder.logoLayout.setVisibility(View.GONE);
			holder.logoView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.yugao));
			holder.activityNameView.setText(online_time);
        }
        //活动情况
        String apptype = project.getApptype();
        // The whole badge area is hidden only when both apptype and online_time are empty.
        // Otherwise the logo and activity name are shown, and the full marker is hidden until the
        // speed check at the end.
        if(TextUtils.isEmpty(apptype) && TextUtils.isEmpty(online_time) && !"0".equals(online_time)){
        	holder.logoLayout.setVisibility(View.GONE);
    		holder.activityNameView.setVisibility(View.GONE);
    		holder.logoView.setVisibility(View.GONE);
    		holder.fullView.setVisibility(View.GONE);
        }else{
        	holder.logoLayout.setVisibility(View.VISIBLE);
    		holder.activityNameView.setVisibility(View.VISIBLE);
    		holder.logoView.setVisibility(View.VISIBLE);
    		holder.fullView.setVisibility(View.GONE);
    		//无预告 - 按活动类型显示标志
    		if(TextUtils.isEmpty(online_time) && !"0".equals(online_time)){
    			// app is parsed as an int to choose the badge. A non-numeric value throws
    			// NumberFormatException. Codes outside 2 to 5 keep the preview image set in the
    			// first pass.
    			String app = project.getApp();
        		holder.activityNameView.setText(apptype);
        		if ( !TextUtils.isEmpty(app) ) {
    				switch (Integer.parseInt(app)) {
    				case 2:
    					holder.logoView.setImageDrawable(context.getResources()
    							.getDrawable(R.drawable.tiyan));
    					break;
    				case 3://新手
    					holder.logoView
    							.setImageDrawable(context.getResources().getDrawable(
    									R.drawable.xinshou));
    					break;
    				case 4:
    					holder.logoView
    							.setImageDrawable(context.getResources().getDrawable(
    									R.drawable.qianggou));
    					break;
    				case 5:
    					holder.logoView
    							.setImageDrawable(context.getResources().getDrawable(
    									R.drawable.tuijian));
    					break;
    				default:
    					break;
    				}
    			}
    		}else{
    			//有预告 - 显示预告图片和上线日期或时间
    			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    			// online_time is split on a space into a date part and a time part. When the date
    			// part equals today formatted as yyyy-MM-dd, the row shows the time part followed
    			// by 上线; otherwise it shows only the date part. A value that has no space and
    			// matches today makes time[1] throw.
    			String [] time = online_time.split(" ");
    			Date date = new Date();
    			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.yugao));
    			if(time[0].equals(sDateFormat.format(date))){
    				holder.activityNameView.setText(time[1]+"上线");
    			}else{
    				holder.activityNameView.setText(time[0]);
    			}
    		}
        }
        
        // A fully funded project (speed exactly 100) overrides everything above: the badge area is
        // hidden and only the full marker shows. Every path sets fullView, so a recycled row never
        // keeps a stale marker.
        if(100 == project.getSpeed()){
            holder.logoLayout.setVisibility(View.GONE);
    		holder.activityNameView.setVisibility(View.GONE);
    		holder.logoView.setVisibility(View.GONE);
    		holder.fullView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static class ProjectViewHolder {
        TextView nameView;
        //收益率
        TextView rateView;
        // 期限
        TextView cycleView;
        TextView cycleUnitsView;
        // 投资
        TextView sumView;
        TextView sumUnitsView;
        // 编号
        TextView numView;
        // 集资进度
        ProgressBar speedBar;
        // 图片 显示活动 
        ImageView logoView;
        TextView activityNameView;
        TextView speedView;
        TextView replayView;
        TextView fullView;
        RelativeLayout logoLayout;
    }
}
