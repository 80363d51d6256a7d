/*
 * Account-security screen: one row opens the log-in password change, and a switch plus a
 * change-lock row show whether a gesture pattern is saved. The change-lock row starts the
 * new-pattern screen when no pattern is saved and the existing-pattern screen otherwise.
 * onActivityResult brings the switch back in line with the saved state when the new-pattern screen
 * returns.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.base.MyApplication;
import com.tendcloud.tenddata.TCAgent;

/**
 * 账户安全
 */
public class MorePwdActivity extends BaseActivity {
	static final int REQUEST_CODE_PWD = 11;
	ImageButton backButton;
	RelativeLayout changePwdLayout, changeLockLayout;
	CheckBox lockSwitch;
	TextView titleText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_morepwd);
		changePwdLayout = (RelativeLayout) findViewById(R.id.relChangPwd);
		lockSwitch = (CheckBox) findViewById(R.id.cheOpenLock);
		changeLockLayout = (RelativeLayout) findViewById(R.id.relChangeLock);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("账户安全");
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListeners() {
		changePwdLayout.setOnClickListener(this);
		changeLockLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The switch and the change-lock row follow whether a pattern is saved.
		if (MyApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			lockSwitch.setChecked(true);
			changeLockLayout.setVisibility(View.VISIBLE);
		} else {
			lockSwitch.setChecked(false);
			changeLockLayout.setVisibility(View.GONE);
		}

		// The listener is attached after the starting setChecked call, so setting the initial
		// state does not run it.
		lockSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.relChangPwd:
			Intent intent = new Intent(MorePwdActivity.this, MoreChangePwd.class);
			startActivityForResult(intent, REQUEST_CODE_PWD);
			break;
		case R.id.relChangeLock:
			if (!MyApplication.getInstance().getLockPatternUtils()
					.savedPatternExists()) {
				Intent intentLockNew = new Intent(MorePwdActivity.this,
						MoreChangGestureNew.class);
				// Started for a result with request code 13, so the switch is resynced even when
				// that screen closes without returning result 13; the existing-pattern screen is
				// started without asking for a result.
				startActivityForResult(intentLockNew, 13);
			} else {
				Intent intentLock = new Intent(MorePwdActivity.this,
						MoreChangGesture.class);
				intentLock.putExtra("changeGesture", true);
				startActivity(intentLock);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * A successful password change returns result 11 on request 11, which matches neither branch,
	 * so the switch is left as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 12 comes from MoreChangePwd when the user goes back; result 13 comes from
		// MoreChangGestureNew after a pattern is saved; a cancelled setup (request 13) syncs too.
		if (12 == resultCode) {
		} else if (13 == resultCode || 13 == requestCode) {
			if (MyApplication.getInstance().getLockPatternUtils()
					.savedPatternExists()) {
				// Setting the switch here can fire GestureSwitchListener, which initData attached.
				lockSwitch.setChecked(true);
			} else {
				lockSwitch.setChecked(false);
			}
		}
	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
}
