/*
 * Shows a breakdown of the user's total assets and routes a tap on each row to that row's detail
 * screen. The data comes from an Account that the launching screen passes as the serializable
 * extra "account". initView binds the views, and initListeners makes the activity the click
 * handler for the back button and the four rows. initData fills the text views and keeps the
 * account in a field, which onClick reads when the reward row is tapped.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.Account;
import com.tendcloud.tenddata.TCAgent;

public class TotalAssectActivity extends BaseActivity {

	private String simpleName = TotalAssectActivity.class.getSimpleName();
	ImageButton backButton;
	TextView titleView;
	Account account;
	TextView userNameText;
	TextView accountSumText;
	TextView freeSumText;
	TextView rewardSumText;
	TextView capitalText;
	TextView incomeSumText;
	LinearLayout accountLayout;
	LinearLayout rewardLayout;
	LinearLayout capitalLayout;
	LinearLayout incomeLayout;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_total_assets);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("总资产");
		
		userNameText = (TextView) findViewById(R.id.texTotalUserName);
		accountSumText = (TextView) findViewById(R.id.texTotalUserM);
		freeSumText = (TextView) findViewById(R.id.texTotalC);
		rewardSumText = (TextView) findViewById(R.id.texTotalR);
		capitalText = (TextView) findViewById(R.id.texTotalP);
		incomeSumText = (TextView) findViewById(R.id.texTotalI);
		accountLayout = (LinearLayout) findViewById(R.id.linTotalC);
		rewardLayout = (LinearLayout) findViewById(R.id.linTotalR);
		capitalLayout = (LinearLayout) findViewById(R.id.linTotalP);
		incomeLayout = (LinearLayout) findViewById(R.id.linTotalI);
		
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		rewardLayout.setOnClickListener(this);
		capitalLayout.setOnClickListener(this);
		incomeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Dispatches by view id. Only the reward row forwards data: it passes the reward sum
		// already shown on screen as the "rewardSum" extra.
		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.linTotalC:
			intent = new Intent(TotalAssectActivity.this, AccountListAct.class);
			startActivity(intent);
			break;
		case R.id.linTotalR:
			intent = new Intent(TotalAssectActivity.this, RewardListAct.class);
			String rewardSum = account.getReward_sum();
			intent.putExtra("rewardSum", rewardSum);
			startActivity(intent);
			break;
		case R.id.linTotalP:
			intent = new Intent(TotalAssectActivity.this, RecordActivity.class);
			startActivity(intent);
			break;
		case R.id.linTotalI:
			intent = new Intent(TotalAssectActivity.this, CalendarAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The caller must supply this extra. If it is absent, account is null and the first getter
		// call below throws.
		account = (Account) intent.getSerializableExtra("account");
		userNameText.setText(account.getUsername());
		accountSumText.setText(account.getAccount_sum());
		freeSumText.setText(account.getFree_sum());
		rewardSumText.setText(account.getReward_sum());
		capitalText.setText(account.getCapital());
		incomeSumText.setText(account.getIncomeSum());
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the TCAgent.onResume call in onResume, so each visible period of this screen
		// is reported to TCAgent.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
