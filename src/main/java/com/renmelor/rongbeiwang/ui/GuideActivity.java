/*
 * Entry screen with three buttons that open the log-on, first sign-up step and main screens. While
 * the activity exists, it listens for the LogonActivity broadcast through a GuideFinishReceiver
 * built around it. Registration in onCreate and unregistration in onDestroy form one pair covering
 * the activity's whole life.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class GuideActivity extends BaseActivity {

	/**
	 * Action string the receiver's filter matches; only a broadcast with exactly this action
	 * reaches logonReceiver.
	 */
	static final String LOGON_ACTION = "LogonActivity";

	private Button logonButton, registerButton, projectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerLogonReceiver();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_guide);
		logonButton = (Button) findViewById(R.id.butGuideLogon);
		registerButton = (Button) findViewById(R.id.butGuideRegister);
		projectButton = (Button) findViewById(R.id.butGuideProject);

	}

	@Override
	public void initData() {
		logonButton.setOnClickListener(this);
		projectButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}
 
	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butGuideLogon:
			startActivity(new Intent(this, LogonAndSignAct.class));
			break;
		case R.id.butGuideRegister:
			startActivity(new Intent(this, SignStep1Activity.class));
			break;
		case R.id.butGuideProject:
			startActivity(new Intent(this, MainActivity.class));
			break;
		}
	}

	/**
	 * 注册登录广播接收器
	 */
	public void registerLogonReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGON_ACTION);
		registerReceiver(logonReceiver, filter);
	}

	/**
	 * Assigned at construction, so it is already set when onCreate registers it.
	 */
	private BroadcastReceiver logonReceiver = new GuideFinishReceiver(this);

	@Override 
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this); 
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate; leaving it registered would leak it along
		// with the destroyed activity.
		unregisterReceiver(logonReceiver);
	}
}
