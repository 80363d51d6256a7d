/*
 * Serves the "more" tab: it routes taps to account, about, contact and feedback screens, checks
 * for a new app version, toggles push messages and confirms logout. The version check follows the
 * app's two-step pattern: requestTimestamp with code 0, then requestVersion with that timestamp,
 * whose reply reaches handleVersion. The push checkbox is kept in step with the push agent and the
 * "isOpenMsg" flag in the "Message" preferences, the same flag MainActivity reads at startup.
 * onResume refreshes the login-dependent label and logout button each time the screen is shown.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.tools.AppUtils;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.UpdateUtils;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MoreAboutAct extends BaseActivity {

	static final String TAG = MoreAboutAct.class.getSimpleName();
	TextView titleText;
	LoadingDialog loadingDialog;

	ImageView phoneIcon;
	LinearLayout phoneLayout;
	CheckBox msgCheckBox;

	RelativeLayout aboutLayout;
	RelativeLayout updateLayout;
	TextView updateText;
	Button logoutButton;

	RelativeLayout accountLayout;
	RelativeLayout contactLayout;
	RelativeLayout feedbackLayout;
	TextView accountText;

	/**
	 * Passed to RequestHelper.request so that the version reply can be recognised by the handler.
	 */
	static final int REQUEST_VERSION = 10;
	static final int REQUEST_EXTRA = 11;

	@SuppressLint("HandlerLeak")
	@Override
	public void initHandler() {
		handler = new MoreAboutHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_moreabout);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText(getResources().getString(R.string.moreabout));
		phoneIcon = (ImageView) findViewById(R.id.imgDianhua);
		phoneLayout = (LinearLayout) findViewById(R.id.linDianhua);
		msgCheckBox = (CheckBox) findViewById(R.id.cheOpenMsg);
		aboutLayout = (RelativeLayout) findViewById(R.id.relAbout);
		updateLayout = (RelativeLayout) findViewById(R.id.relUpdata);
		updateText = (TextView) findViewById(R.id.textUpdata);
		logoutButton = (Button) findViewById(R.id.butLogout);
		loadingDialog = new LoadingDialog(this);
		accountLayout = (RelativeLayout) findViewById(R.id.relMore01);
		accountText = (TextView) findViewById(R.id.texMore01);
		contactLayout = (RelativeLayout) findViewById(R.id.relMore03);
		feedbackLayout = (RelativeLayout) findViewById(R.id.relMore05);
	}

	@Override
	public void initData() {
		phoneIcon.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone icon and its surrounding layout both lead to the same confirmation dialog.
		case R.id.imgDianhua:
			showCallDialog();
			break;
		case R.id.linDianhua:
			showCallDialog();
			break;
		case R.id.relMore01:
			// With no stored user id, the account row opens login; otherwise it opens the password
			// screen.
			String userId = (String) SPUtils.get(this,
					"RONGBEIWANG_APP_CONTENT_3", "");
			if (TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(this, LogonAndSignAct.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MorePwdActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.relAbout:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.relMore03:
			Intent phoneIntent = new Intent(this, PhoneAct.class);
			startActivity(phoneIntent);
			break;
		case R.id.relMore05:
			Intent feedbackIntent = new Intent(this, FeedbackAct.class);
			startActivity(feedbackIntent);
			break;
		case R.id.relUpdata:
			// Starts only the timestamp step; the loading dialog is dismissed in handleVersion.
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		case R.id.butLogout:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Recomputed on every resume, so returning from the login or logout flows updates the
		// label and the logout button's visibility without recreating the screen.
		String userId = (String) SPUtils.get(MoreAboutAct.this,
				"RONGBEIWANG_APP_CONTENT_3", "");
		if (TextUtils.isEmpty(userId)) {
			logoutButton.setVisibility(View.GONE);
			accountText.setText("\u9a6c\u4e0a\u767b\u5f55");
		} else {
			logoutButton.setVisibility(View.VISIBLE);
			accountText.setText("\u8d26\u6237\u5b89\u5168");
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void initListeners() {
		String versionName = AppUtils.getVersionName(this);
		updateText.setText("" + versionName);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// This first setting from isEnabled is overridden right below by the saved preference,
		// which wins whenever the two disagree.
		if (mPushAgent.isEnabled()) {
			msgCheckBox.setChecked(true);
		} else {
			msgCheckBox.setChecked(false);
		}

		SharedPreferences sp = getSharedPreferences("Message",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		boolean isOpenMsg = sp.getBoolean("isOpenMsg", true);
		if (isOpenMsg) {
			mPushAgent.enable();
			msgCheckBox.setChecked(true);
			editor.putBoolean("isOpenMsg", true);
		} else {
			mPushAgent.disable();
			msgCheckBox.setChecked(false);
			editor.putBoolean("isOpenMsg", false);
		}
		editor.apply();
		// The listener is attached only after the programmatic setChecked calls, so those calls do
		// not fire PushToggleListener; only later changes by the user reach it.
		msgCheckBox.setOnCheckedChangeListener(new PushToggleListener(this));

	}

	// Asks before calling the service hotline
	private void showCallDialog() {
		SelectDialog.Builder dialog = new SelectDialog.Builder(this);
		// The dialog message contains a number embedded in the string; CallServiceDialogListener
		// handles confirmation.
		dialog.setMessage("\u786e\u5b9a\u8981\u62e8\u6253400-000-0000\u5417\uff1f")
				.setPositiveButton("\u786e\u5b9a", new CallServiceDialogListener(this))
				.setNegativeButton("\u53d6\u6d88", new CallDialogCancelListener(this));
		dialog.create().show();
	}

	// Asks before logging out
	private void showLogoutDialog() {
		SelectDialog.Builder dialog = new SelectDialog.Builder(this);
		dialog.setMessage("\u9000\u51fa\u767b\u5f55\u5c06\u62b9\u9664\u60a8\u7684\u5728\u672c\u624b\u673a\u7684\u4fe1\u606f\n\u786e\u5b9a\u6ce8\u9500\u8be5\u8d26\u6237\uff1f")
				.setPositiveButton("\u786e\u5b9a", new LogoutConfirmListener(this))
				.setNegativeButton("\u53d6\u6d88", new LogoutDialogCancelListener(this));
		dialog.create().show();
	}

	/**
	 * The same literal serves as the method name and as both key and value of the single
	 * parameter.
	 */
	final void requestVersion(String timestamp) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("getVesion", "getVesion"));
		RequestHelper.request("getVesion", params, timestamp, handler,
				REQUEST_VERSION);
	}

	/**
	 * Expects {"data":{"nowvesion":...,"androidurl":...}} and passes both strings to
	 * UpdateUtils.checkUpdate.
	 */
	final void handleVersion(String string) {
		loadingDialog.dismiss();
		try {
			JSONObject jo = new JSONObject(string);
			jo = jo.getJSONObject("data");
			String version = jo.getString("nowvesion");
			String url = jo.getString("androidurl");
			UpdateUtils.checkUpdate(this, version, url);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			ToastUtlis.showShort(this, getResources().getString(R.string.network_error));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}


}
