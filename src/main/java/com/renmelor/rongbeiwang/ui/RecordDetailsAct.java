/*
 * Shows one investment record passed in through the intent. It fills the amount, income, reward,
 * returned-amount and project rows from a Recode and lists the record's plan entries. initView
 * binds the views and hides the plan list, and initData reads the record into them, so it relies
 * on those views being bound. Clicks close the screen, toggle the plan list, or open the project
 * page for the record's pid. The plan ListView is given a fixed height that fits all of its rows.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.PlanListAdapter;
import com.renmelor.rongbeiwang.model.Recode;
import com.tendcloud.tenddata.TCAgent;

/**
 * 类名称：RecordDetailsAct <br>
 * 类描述：交易记录详情页 <br>
 */
public class RecordDetailsAct extends BaseActivity {
	
	ImageButton backButton;
	TextView titleView;
	RelativeLayout investSumLayout;
	RelativeLayout incomeLayout;
	RelativeLayout rewardLayout;
	RelativeLayout returnedLayout;
	RelativeLayout projectLayout;
	RelativeLayout planLayout;
	LinearLayout planListLayout;
	TextView investSumText;
	TextView incomeText;
	TextView rewardText;
	TextView returnedText;
	TextView projectText;
	ImageView planToggleImage;
	ListView planList;
	
	/**
	 * Set once in initData from the "recode" extra and read again when the project row is clicked.
	 */
	Recode recode;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_recorddetails);  
		
		backButton = (ImageButton)findViewById(R.id.imgBack); 
		titleView = (TextView)findViewById(R.id.texMenuTitle); 
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("投资详情");
		
		investSumLayout = (RelativeLayout)findViewById(R.id.relRecord1); 
		incomeLayout = (RelativeLayout)findViewById(R.id.relRecord2);
		rewardLayout = (RelativeLayout)findViewById(R.id.relRecord3);
		returnedLayout = (RelativeLayout)findViewById(R.id.relRecord4);
		projectLayout = (RelativeLayout)findViewById(R.id.relRecord5);
		planLayout = (RelativeLayout)findViewById(R.id.relRecord6); 
		planListLayout = (LinearLayout)findViewById(R.id.linRecord7); 
		
		investSumText = (TextView)findViewById(R.id.textRecord1); 
		incomeText = (TextView)findViewById(R.id.textRecord2); 
		rewardText = (TextView)findViewById(R.id.textRecord3); 
		returnedText = (TextView)findViewById(R.id.textRecord4); 
		projectText = (TextView)findViewById(R.id.textRecord5); 
		planToggleImage = (ImageView)findViewById(R.id.imgRecord6); 
		
		planList = (ListView)findViewById(R.id.lisRecord7); 
		
		// The plan list starts collapsed; the arrow image handled in onClick expands it.
		planListLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this); 
		planToggleImage.setOnClickListener(this);
		projectText.setOnClickListener(this);
	}
	
	@Override
	public void initData() { 
		// Casts the serializable extra, so the activity must be started with a Recode under
		// "recode".
		recode = (Recode) getIntent().getSerializableExtra("recode");
		investSumText.setText(recode.getI_sum());
		incomeText.setText(recode.getOtherincome());
		rewardText.setText(recode.getGiveincome());
		int out_sum = recode.getOut_sum();
		// A zero returned amount hides the whole row; otherwise the int is shown as text, e.g.
		// 1500 becomes "1500".
		if(out_sum == 0){
			returnedLayout.setVisibility(View.GONE);
		}else{
			returnedLayout.setVisibility(View.VISIBLE);
			returnedText.setText(out_sum+"");
		}
		PlanListAdapter planAdapter = new PlanListAdapter(this, recode.getPlanlist());
		planList.setAdapter(planAdapter);
		
		// Called after setAdapter because the height is computed from the adapter's rows.
		setListViewHeight(planList);
	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgRecord6:
			// True when the list is hidden, so one click expands it and swaps in the up arrow, and
			// the next click collapses it and restores the down arrow.
			boolean isVisibility = (planListLayout.getVisibility() == View.GONE);
			if(isVisibility){
				planListLayout.setVisibility(View.VISIBLE);
				planToggleImage.setImageDrawable(getResources().getDrawable(R.drawable.img_toup));
			}else{
				planListLayout.setVisibility(View.GONE);
				planToggleImage.setImageDrawable(getResources().getDrawable(R.drawable.img_todown));
			}
			break;
		case R.id.textRecord5:
			Intent intent = new Intent(RecordDetailsAct.this,FlingpageActivity.class);
			intent.putExtra("pid", recode.getPid());	
			// The record's time gets a " 00:00" suffix. online_time is only put when the raw time
			// is non-empty, while pid is always sent.
			String start_time = recode.getTime()+" 00:00";
			if(!TextUtils.isEmpty(recode.getTime())){
				intent.putExtra("online_time", start_time);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	// 让列表按所有条目的实际高度展开
	public void setListViewHeight(ListView recordListView){
		ListAdapter recordAdapter = recordListView.getAdapter();
		if(recordAdapter != null){
			int allitemHeight = 0;
			int itemAccount = recordAdapter.getCount();
			for (int i = 0; i < itemAccount; i++) {
				// Each row is built without a recycled view and measured with spec 0 on both axes,
				// which is an unspecified spec, so it reports its natural height.
				View itemView = recordAdapter.getView(i,null, recordListView);
				itemView.measure(0, 0);
				allitemHeight += itemView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams recordParams = recordListView.getLayoutParams();
			// Rows plus the gaps between them: 3 rows of 40px with a 2px divider give 120 + 2*2 =
			// 124px.
			recordParams.height = recordListView.getDividerHeight()*(recordAdapter.getCount() - 1) + allitemHeight;
			recordListView.setLayoutParams(recordParams);
		}
	}
	
	protected void onPause (){
		super.onPause();
		// Reports pause and resume to the TCAgent analytics agent so its session timing follows
		// this screen.
		TCAgent.onPause(this);
	}
	protected void onResume (){
		super.onResume();
		TCAgent.onResume(this);
	}
}
