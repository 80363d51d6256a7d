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
	RelativeLayout record1Layout;
	RelativeLayout record2Layout;
	RelativeLayout record3Layout;
	RelativeLayout record4Layout;
	RelativeLayout record5Layout;
	RelativeLayout record6Layout;
	LinearLayout record7Layout;
	TextView record1Text;
	TextView record2Text;
	TextView record3Text;
	TextView record4Text;
	TextView record5Text;
	ImageView record6Image;
	ListView record7List;
	
	Recode recode;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_recorddetails);  
		
		backButton = (ImageButton)findViewById(R.id.imgBack); 
		titleView = (TextView)findViewById(R.id.texMenuTitle); 
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("投资详情");
		
		record1Layout = (RelativeLayout)findViewById(R.id.relRecord1); 
		record2Layout = (RelativeLayout)findViewById(R.id.relRecord2);
		record3Layout = (RelativeLayout)findViewById(R.id.relRecord3);
		record4Layout = (RelativeLayout)findViewById(R.id.relRecord4);
		record5Layout = (RelativeLayout)findViewById(R.id.relRecord5);
		record6Layout = (RelativeLayout)findViewById(R.id.relRecord6); 
		record7Layout = (LinearLayout)findViewById(R.id.linRecord7); 
		
		record1Text = (TextView)findViewById(R.id.textRecord1); 
		record2Text = (TextView)findViewById(R.id.textRecord2); 
		record3Text = (TextView)findViewById(R.id.textRecord3); 
		record4Text = (TextView)findViewById(R.id.textRecord4); 
		record5Text = (TextView)findViewById(R.id.textRecord5); 
		record6Image = (ImageView)findViewById(R.id.imgRecord6); 
		
		record7List = (ListView)findViewById(R.id.lisRecord7); 
		
		record7Layout.setVisibility(View.GONE);
	}
	
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this); 
		record6Image.setOnClickListener(this);
		record5Text.setOnClickListener(this);
	}
	
	@Override
	public void initData() { 
		recode = (Recode) getIntent().getSerializableExtra("recode");
		record1Text.setText(recode.getI_sum());
		record2Text.setText(recode.getOtherincome());
		record3Text.setText(recode.getGiveincome());
		int out_sum = recode.getOut_sum();
		if(out_sum == 0){
			record4Layout.setVisibility(View.GONE);
		}else{
			record4Layout.setVisibility(View.VISIBLE);
			record4Text.setText(out_sum+"");
		}
		PlanListAdapter planAdapter = new PlanListAdapter(this, recode.getPlanlist());
		record7List.setAdapter(planAdapter);
		
		setListViewHeight(record7List);
	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgRecord6:
			boolean isVisibility = (record7Layout.getVisibility() == View.GONE);
			if(isVisibility){
				record7Layout.setVisibility(View.VISIBLE);
				record6Image.setImageDrawable(getResources().getDrawable(R.drawable.img_toup));
			}else{
				record7Layout.setVisibility(View.GONE);
				record6Image.setImageDrawable(getResources().getDrawable(R.drawable.img_todown));
			}
			break;
		case R.id.textRecord5:
			Intent intent = new Intent(RecordDetailsAct.this,FlingpageActivity.class);
			intent.putExtra("pid", recode.getPid());	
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
				View itemView = recordAdapter.getView(i,null, recordListView);
				itemView.measure(0, 0);
				allitemHeight += itemView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams recordParams = recordListView.getLayoutParams();
			recordParams.height = recordListView.getDividerHeight()*(recordAdapter.getCount() - 1) + allitemHeight;
			recordListView.setLayoutParams(recordParams);
		}
	}
	
	protected void onPause (){
		super.onPause();
		TCAgent.onPause(this);
	}
	protected void onResume (){
		super.onResume();
		TCAgent.onResume(this);
	}
}
