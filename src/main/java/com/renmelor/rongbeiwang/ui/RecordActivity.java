/*
 * Shows investment records in three tabs, each loading its own fragment into the fraRecord
 * container. initView builds the views and commits InbackRecordFragment as the starting content.
 * bindListeners wires the back button and the tab group. TabCheckedListener then swaps the
 * fragment, the highlighted tab label and the title whenever the checked tab changes.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.ui.fragment.InbackListFragment;
import com.renmelor.rongbeiwang.ui.fragment.InbackRecordFragment;
import com.renmelor.rongbeiwang.ui.fragment.RecodeFragment;
import com.tendcloud.tenddata.TCAgent;

/**
 * 投资记录界面
 * 
 */
public class RecordActivity extends FragmentActivity implements
		View.OnClickListener {

	TextView titleText;
	ImageButton backButton;
	RadioButton repayingTab;
	RadioButton raisingTab;
	RadioButton endedTab;
	TextView repayingTabText;
	TextView raisingTabText;
	TextView endedTabText;
	FrameLayout contentFrame;

	RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Must come before super.onCreate and initView's setContentView, since a window feature
		// cannot be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
		// Runs after initView, because it needs backButton and tabGroup to exist.
		bindListeners();
		initData();
		
	}

	/**
	 * 初始化视图
	 */
	public void initView(){
		setContentView(R.layout.activity_record);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		// This title holds only until the first tab change, which replaces it with the tab's name.
		titleText.setText("投资记录");
		backButton.setVisibility(View.VISIBLE);
		tabGroup = (RadioGroup)findViewById(R.id.ragRecird);
		repayingTab = (RadioButton) findViewById(R.id.rabRecird1);
		raisingTab = (RadioButton) findViewById(R.id.rabRecird2);
		endedTab = (RadioButton) findViewById(R.id.rabRecird3);
		repayingTabText = (TextView) findViewById(R.id.texRecord1);
		raisingTabText = (TextView) findViewById(R.id.texRecord2);
		endedTabText = (TextView) findViewById(R.id.texRecord3);
		contentFrame = (FrameLayout) findViewById(R.id.fraRecord);
		
		
		// The starting content is the same fragment as the first tab, so the screen has something
		// to show before any tab change.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fraRecord, new InbackRecordFragment()).commit();
	}
	
	/**
	 * 显示相应的fragment界面
	 */
	public void showFragment(Fragment fragment,String title) {
		// Uses the fraMsg container rather than fraRecord, and sets the title as well.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fraMsg, fragment).commit();

		titleText.setText(title);
	}
	

	public void bindListeners() {
		backButton.setOnClickListener(this);
		// The listener fires only when the checked button changes, not for the initial state.
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener());
	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		}
	}
	/**
	 * Ragio单点切换监听
	 */
	class TabCheckedListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The three ids are distinct, so at most one branch runs, and any other id changes
			// nothing. Each branch makes its own label blue, sets the other two white and puts the
			// tab's name in the title.
			if(checkedId==R.id.rabRecird1){
				RecordActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fraRecord, new InbackRecordFragment()).commit();
				repayingTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.bule_button_bg));
				raisingTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.color_white_text_FFFFFF));
				endedTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.color_white_text_FFFFFF));
				titleText.setText("回款中");
			}
			if(checkedId==R.id.rabRecird2){
				RecordActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fraRecord, new InbackListFragment()).commit();
				repayingTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.color_white_text_FFFFFF));
				raisingTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.bule_button_bg));
				endedTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.color_white_text_FFFFFF));
				titleText.setText("募集中");
			}
			if(checkedId==R.id.rabRecird3){
				RecordActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fraRecord, new RecodeFragment()).commit();
				repayingTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.color_white_text_FFFFFF));
				raisingTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.color_white_text_FFFFFF));
				endedTabText.setBackgroundColor(RecordActivity.this.getResources().getColor(R.color.bule_button_bg));
				titleText.setText("已结束");
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent.onPause and TCAgent.onResume are paired across each pause and resume of this
		// screen.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
