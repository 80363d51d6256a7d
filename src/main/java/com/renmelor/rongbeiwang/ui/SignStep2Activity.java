/*
 * Second registration step. It takes the mobile number and an optional askcode from the intent,
 * requests an SMS code, and creates the account from that code and a password. Each server action
 * first asks RequestHelper for a timestamp through the handler, with 0 for the SMS code and 11 for
 * registration. requestSmsCode and requestCreateUser take that timestamp and post with codes 10
 * and 12, and the handle methods process the replies. A successful signup saves the user id, user
 * name and password through SPUtils and sets result 11.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新注册页第二步
 */
public class SignStep2Activity extends BaseActivity {
	static final String TAG = SignStep2Activity.class.getSimpleName();

	/**
	 * Request codes passed to RequestHelper.request. REQUEST_REGISTER's value 11 matches the
	 * literal used for the registration timestamp request in onClick.
	 */
	static final int REQUEST_SMS_CODE = 10;
	static final int REQUEST_REGISTER = 11;
	static final int REQUEST_CREATE_USER = 12;

	ImageButton backButton;
	TextView titleView;
	EditText msgCodeEdit;
	Button msgCodeButton;
	EditText pwdEdit;
	Button registerButton;
	Button toLogonButton;
	ImageButton closeButton;
	Button agreementButton;

	LoadingDialog loadingDialog;

	String mobile = "";
	/**
	 * Both are set from intent extras in initData and sent with the SMS and create-user requests;
	 * askCode may be empty.
	 */
	String askCode = "";

	/**
	 * Starts at 60; the task built in startCountdown is given this activity and runs once a
	 * second.
	 */
	int time = 60;
	TimerTask countdownTask;
	Timer timer;

	@Override
	public void initHandler() {
		handler = new SignStep2Handler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_sign_step2);

		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("注册");

		msgCodeEdit = (EditText) findViewById(R.id.edtSignMsgCode);
		msgCodeButton = (Button) findViewById(R.id.butSignMsgCode);
		pwdEdit = (EditText) findViewById(R.id.edtSignPwd);
		registerButton = (Button) findViewById(R.id.butSign);
		toLogonButton = (Button) findViewById(R.id.butSignToLogon);
		loadingDialog = new LoadingDialog(this);
		closeButton = (ImageButton) findViewById(R.id.signstpe2_but1);
		agreementButton = (Button) findViewById(R.id.butSignstep2Deal);
	}

	public static String stripIllegalChars(String s)
			throws PatternSyntaxException {

		// Matches slash, backslash, colon, star, question mark, angle brackets, pipe, double
		// quote, newline, tab and space; each match is removed, so "a b/c" becomes "abc".
		Pattern p = Pattern.compile("[/\\\\:*?<>|\"\n\t ]");

		Matcher m = p.matcher(s);

		return m.replaceAll("");

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		toLogonButton.setOnClickListener(this);
		msgCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		agreementButton.setOnClickListener(this);

		pwdEdit.addTextChangedListener(new SignStep2InputWatcher(this));

		// Both fields share one listener, which only logs an analytics event when a field gains
		// focus.
		msgCodeEdit.setOnFocusChangeListener(new InputFocusListener());
		pwdEdit.setOnFocusChangeListener(new InputFocusListener());
	}

	@Override
	public void initData() {
		// 接收手机号
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		askCode = intent.getStringExtra("askcode");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.signstpe2_but1:
			finish();
			break;
		case R.id.butSignMsgCode:
			TCAgent.onEvent(SignStep2Activity.this, "注册Step2_获取短信验证码");
			// The countdown starts on the click, before the timestamp request goes out.
			startCountdown();
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		case R.id.butSign:
			// Registration goes ahead only when checkInput passes; otherwise its toast is the only
			// feedback.
			if (checkInput()) {
				TCAgent.onEvent(SignStep2Activity.this, "注册Step2_完成");
				RequestHelper.requestTimestamp(handler, 11);
				loadingDialog.show();
			}
			break;
		case R.id.butSignToLogon:
			// Result 11 is the same code that is set after a successful signup.
			setResult(11);
			finish();
			break;
		case R.id.butSignstep2Deal:
			startActivity(new Intent(this, AgreementAct.class));
			break;
		default:
			break;
		}
	}

	class InputFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.edtSignMsgCode:
					TCAgent.onEvent(SignStep2Activity.this, "注册Step2_输入短信验证码");
					break;
				case R.id.edtSignPwd:
					TCAgent.onEvent(SignStep2Activity.this, "注册Step2_输入密码");
					break;
				default:
					break;
				}
			}
		}
	}

	boolean checkInput() {
		boolean bool = false;

		// Checks run in order and only the first failure's toast is shown. Values are trimmed
		// first, so " abc12 " has length 5 and fails as too short.
		String msgCodeStr = msgCodeEdit.getText().toString().trim();
		String pwdStr = pwdEdit.getText().toString().trim();

		if (TextUtils.isEmpty(msgCodeStr)) {
			ToastUtlis.showShort(this, "请输入短信验证码");
		} else if (TextUtils.isEmpty(pwdStr)) {
			ToastUtlis.showShort(this, "请输入密码");
		} else if (pwdStr.length() < 6) {
			ToastUtlis.showShort(this, "密码太短，请重新输入");
		} else {
			bool = true;
		}

		return bool;
	}

	// 每秒执行一次的倒计时任务
	public void startCountdown() {
		timer = new Timer();
		countdownTask = new SignStep2CountdownTask(this);
		// Zero delay, then every 1000 ms, on the Timer's own thread rather than the UI thread.
		timer.schedule(countdownTask, 0, 1000);
	}

	void requestSmsCode(String timestamp) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("way", ""));

		RequestHelper.request("getMessage", nameValuePairs, timestamp, handler,
				REQUEST_SMS_CODE);
	}

	void handleSmsResponse(String result) {
		// The reply body is not inspected; any reply is taken to mean the code was sent.
		loadingDialog.dismiss();

		ToastUtlis.showShort(this, "验证码已发送");
	}

	void requestCreateUser(String timestamp) {
		// The mobile number is sent both as the user name and as the mobile field.
		String uname = mobile;
		String pass = pwdEdit.getText().toString().trim();
		String phone = mobile;
		String code = msgCodeEdit.getText().toString().trim();
		String askcode = askCode;

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uname", uname));
		nameValuePairs.add(new BasicNameValuePair("pass", pass));
		nameValuePairs.add(new BasicNameValuePair("mobile", phone));
		nameValuePairs.add(new BasicNameValuePair("code", code));
		// askcode is only sent when the intent supplied a non-empty one.
		if (!TextUtils.isEmpty(askCode)) {
			nameValuePairs.add(new BasicNameValuePair("askcode", askcode));
		}

		RequestHelper.request("createUser", nameValuePairs, timestamp, handler,
				REQUEST_CREATE_USER);
	}

	void handleCreateUserResponse(String result) {
		loadingDialog.dismiss();

		try {
			JSONObject jobj = new JSONObject(result);
			int code = jobj.getInt("code");
			// Only code 1 counts as success; any other code leaves the dialog dismissed and the
			// screen open.
			if (1 == code) {
				JSONObject userJobj = jobj.getJSONObject("data");
				String uname = userJobj.getString("username");
				String userid = userJobj.getString("userid");
				String pass = pwdEdit.getText().toString().trim();

				// Key 3 holds the user id that RewardListAct and SignStep3Activity read, key 1 the
				// user name, and key 2 the trimmed password.
				SPUtils.put(this,
						"RONGBEIWANG_APP_CONTENT_3", userid);
				SPUtils.put(this,
						"RONGBEIWANG_APP_CONTENT_1", uname);
				SPUtils.put(this,
						"RONGBEIWANG_APP_CONTENT_2", pass);

				TalkingDataAppCpa.onRegister(userid);

				setResult(11);
				startActivity(new Intent(this, LogonAndSignAct.class));
				finish();
			}
		} catch (JSONException e) {
			// A reply that isn't JSON, or that lacks code or, on success, data, username or
			// userid, ends here and shows the network error string.
			e.printStackTrace();
			ToastUtlis.showShort(this, getResources().getString(R.string.network_error));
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
