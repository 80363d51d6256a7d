/*
 * Final registration screen, which either opens account creation in a web page or goes straight to
 * the main screen. The open button asks for a timestamp through the handler with code 11.
 * openAccountWebView uses that timestamp to build a signed createHfUser URL from the user id and
 * name that SignStep2Activity saved. Both paths broadcast the "LogonActivity" action; the web path
 * does so only when the web screen returns result 1.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类名称：SignStep3Activity <br>
 * 类描述：注册页第三步 <br>
 */
public class SignStep3Activity extends BaseActivity {
	/**
	 * Passed with the timestamp request for the open-account flow.
	 */
	private static final int REQUEST_OPEN_ACCOUNT = 11;

	ImageButton backButton;
	TextView titleView;
	Button openButton;
	Button listButton;

	LoadingDialog loadingDialog;

	@Override
	public void initHandler() {
		handler = new SignStep3Handler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_sign_step3);

		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("注册成功");

		openButton = (Button) findViewById(R.id.butSignToOpen);
		listButton = (Button) findViewById(R.id.butSignToList);
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.butSignToOpen:
			TCAgent.onEvent(SignStep3Activity.this, "点击开户");
			RequestHelper.requestTimestamp(handler, REQUEST_OPEN_ACCOUNT);
			loadingDialog.show();
			break;
		case R.id.butSignToList:
			enterMain();
			break;
		default:
			break;
		}
	}

	void openAccountWebView(String timestamp) {
		loadingDialog.dismiss();

		String userid = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_3", "");
		String uname = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_1", "");

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs.add(new BasicNameValuePair("uname", uname));

		// The signature covers the method name, both parameters and the timestamp; the timestamp
		// itself is not put in the URL.
		String sign = SignUtils.sign("createHfUser", nameValuePairs,
				timestamp);

		// userid and uname are encoded with Uri.encode; the sign string is appended as returned.
		String url = AppConfig.getServer() + "/AppApi3/createHfUser" + "?userid=" + Uri.encode(userid)
				+ "&uname=" + Uri.encode(uname) + "&sign=" + sign;

		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "开户");

		loadingDialog.dismiss();
		TalkingDataAppCpa.onCustEvent4();
		// Request code 1 is not checked afterwards; onActivityResult reacts to resultCode alone.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 from the web screen closes this step and broadcasts the "LogonActivity" action;
		// any other result keeps this step open.
		if (1 == resultCode) {
			finish();
			sendBroadcast(new Intent("LogonActivity"));
		}
	}

	void enterMain() {
		// Sends the same broadcast as after account opening, then the main screen replaces this
		// one.
		sendBroadcast(new Intent("LogonActivity"));
		startActivity(new Intent(this, MainActivity.class));
		finish();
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
