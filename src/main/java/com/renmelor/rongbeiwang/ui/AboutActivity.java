/*
 * Static about screen built on BaseActivity's initView, initData and initListeners steps: it
 * inflates the layout, shows the back button beside the about title, and finishes when that button
 * is tapped.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {
	ImageButton backButton;// 返回按钮
	TextView titleText;// 标题

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.more_about));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		// The activity itself is the click listener, and onClick tells views apart by id.
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBack) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics agent sees where each visit starts and
		// ends.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
