/*
 * Renders project listings as item_project_item2 rows whose look depends on two inputs: the
 * projectStatus fixed for the whole adapter at construction, and each Project's app code string.
 * getView caches seven views in a tag holder, and bindProject writes the name, minimum investment,
 * rate and cycle text. Helper methods then pick the rate, cycle and button colors, the button
 * background, the corner image and the button label. Each helper reads only the shared context and
 * its arguments, so they can run in any order once the holder is ready.
 */
package com.renmelor.rongbeiwang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Project;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ProjectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Project> projects;
	private LayoutInflater inflater;
	/**
	 * One value applies to every row, so an adapter instance shows projects of a single status; a
	 * different status needs a new adapter.
	 */
	private int projectStatus;
	
	/**
	 * Returns BaseAdapter's default, which makes every row enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	public ProjectAdapter(Context context,ArrayList<Project> projects,int projectStatus) {
		super();
		this.context=context;
		this.projects=projects;
		this.projectStatus = projectStatus;
		this.inflater=LayoutInflater.from(context);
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
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProjectViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_project_item2, null);
			holder=new ProjectViewHolder();
			holder.buttonView=(TextView) convertView.findViewById(R.id.butItemPro);
			holder.nameView=(TextView) convertView.findViewById(R.id.texItemProName);
			holder.minMoneyView=(TextView) convertView.findViewById(R.id.texItemProMin);
			holder.rateView=(TextView) convertView.findViewById(R.id.texItemProRate);
			holder.addRateView=(TextView) convertView.findViewById(R.id.texItemProAddRate);
			holder.cycleView=(TextView) convertView.findViewById(R.id.texItemProcycle);
			holder.imageView=(ImageView) convertView.findViewById(R.id.imgItemProcy);
			convertView.setTag(holder);
		}else{
			holder=(ProjectViewHolder) convertView.getTag();
		}
		
		Project p=projects.get(position);
							
		bindProject(holder,p);
		// Rate and added-rate share one color: gray for status 4 and yellow for any other status.
		holder.rateView.setTextColor(getStatusColor(projectStatus));
		holder.addRateView.setTextColor(getStatusColor(projectStatus));
		String app=p.getApp();
		holder.cycleView.setTextColor(getCycleColor(projectStatus, app));
		setButtonStyle(holder, projectStatus, app);
		setButtonImage(holder, projectStatus, app);
		setButtonText(holder, projectStatus, app);
		
		return convertView;
	}


	/**
	 * Status 1 and 2 choose the same labels: "即将开始" when app is "1", otherwise "立即购买". Statuses 3
	 * and 4 each have one fixed label whatever app is.
	 */
	private void setButtonText(ProjectViewHolder holder, int projectStatus,
			String app) {
		if(1==projectStatus){
			if("1".equals(app)){
				holder.buttonView.setText("即将开始");
			}else{
				holder.buttonView.setText("立即购买");
			}
		}else if(2==projectStatus){
			if("1".equals(app)){
				holder.buttonView.setText("即将开始");
			}else{
				holder.buttonView.setText("立即购买");
			}
		}else if(3==projectStatus){
			holder.buttonView.setText("正在还款");
		}else if(4==projectStatus){
			holder.buttonView.setText("还款完成");
		}
		
	}
	/**
	 * Status 1 always shows img_list_xs whatever app is. Status 2 picks one of five images for app
	 * codes "1" to "5" and hides the image for any other code, including null. Every other status
	 * hides it.
	 */
	private void setButtonImage(ProjectViewHolder holder, int projectStatus,
			String app) {

		// recycled rows may have been hidden before
		holder.imageView.setVisibility(View.VISIBLE);
		if(1==projectStatus){
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_list_xs));
		}else if(2==projectStatus){
			if("1".equals(app)){
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_list_yg));
			}else if("2".equals(app)){
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_list_hd));
			}else if("3".equals(app)){
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_list_xs));
			}else if("4".equals(app)){
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_list_cz));
			}else if("5".equals(app)){
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_list_tj));
			}else{
				holder.imageView.setVisibility(View.GONE);
			}
		}else{//other statuses have no image

			holder.imageView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Text color and background are chosen together so they always match. Status 1 gets yellow
	 * text on item_buttonbg_y. Status 2 gets light blue for app "1" and dark blue for any other
	 * app, each with its matching background. Every other status gets white text on
	 * item_buttonbg_g.
	 */
	private void setButtonStyle(ProjectViewHolder holder, int projectStatus,
			String app) {

		int color;
		int bg;
		
		if(1==projectStatus){
			color=context.getResources().getColor(R.color.yellow_text_ff6602);
			bg=R.drawable.item_buttonbg_y;
		}else if(2==projectStatus){
			if("1".equals(app)){
				color=context.getResources().getColor(R.color.bule_list_l);
				bg=R.drawable.item_buttonbg_b_l;
			}else{
				color=context.getResources().getColor(R.color.bule_list_d);
				bg=R.drawable.item_buttonbg_b_d;
			}
		}else{
			color=context.getResources().getColor(R.color.color_white_text_FFFFFF);
			bg=R.drawable.item_buttonbg_g;
			
		}
		
		holder.buttonView.setTextColor(color);
		holder.buttonView.setBackgroundDrawable(context.getResources().getDrawable(bg));
		
	}

	/**
	 * The app code sets a base color first, then status 1 or 4 overrides it regardless of app. For
	 * example, app "1" stays bule_list_l under status 2, but becomes yellow_text_ff6602 under
	 * status 1 and color_gray_text_666666 under status 4.
	 */
	private int getCycleColor(int status, String app) {
		
		int color;
		
		
		if("1".equals(app)){
			color=context.getResources().getColor(R.color.bule_list_l);
		}else if("3".equals(app)){
			color=context.getResources().getColor(R.color.yellow_text_ff6602);
		}else{
			color=context.getResources().getColor(R.color.bule_list_d);
		}
		
		if(1==status){
			color=context.getResources().getColor(R.color.yellow_text_ff6602);
		}else if(4==status){
			color=context.getResources().getColor(R.color.color_gray_text_666666);
		}
		
		return color;
	}

	private int getStatusColor(int status) {
		
		int color;
		if(4==status){
			color=context.getResources().getColor(R.color.color_gray_text_666666);
		}else{
			color=context.getResources().getColor(R.color.yellow_text_ff6602);
		}
		return color;
	}

	
	private void bindProject(ProjectViewHolder holder, Project p) {
		

		holder.nameView.setText(p.getPname());
		
		String minmoney=p.getMinmoney();
		
		// Only the exact string "100" gets the wording "百元起投". Any other value, such as "500", is
		// shown by appending to the raw string, as "500元起投".
		if("100".equals(minmoney)){
			holder.minMoneyView.setText("百元起投");
		}else{
			holder.minMoneyView.setText(minmoney+"元起投");
		}
		
		holder.rateView.setText(p.getRate());
		
		String addrate=p.getAddrate();	
		// The rate view holds only the number, and this view supplies the percent signs. For
		// example, rate "8" with addrate "1.5" reads "8%+1.5%", while an empty or null addrate
		// reads "8%".
		if(TextUtils.isEmpty(addrate)){
			holder.addRateView.setText("%");
		}else{
			holder.addRateView.setText("%+"+addrate+"%");
		}
		
		holder.cycleView.setText(p.getCycle());

	}

	static class ProjectViewHolder{
		TextView buttonView;
		TextView nameView;
		TextView minMoneyView;
		TextView rateView;
		TextView addRateView;
		TextView cycleView;
		ImageView imageView;
	}
}
