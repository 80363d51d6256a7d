/*
 * Lets the user change the log-in password. Three fields are checked locally; then a timestamp is
 * requested, and the old and new passwords are sent with it under the request name
 * updateLoginPass. initHandler creates the handler that both requests are given.
 * handleChangeResponse reads the JSON reply; on code 1 it wipes stored preferences and the saved
 * gesture lock, returns result 11 and opens the log-on screen. Leaving by the back button or back
 * key returns result 12 to the caller.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.base.MyApplication;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChangePwd extends BaseActivity {
	/**
	 * Request code sent with the password-change request, apart from the 0 used for the timestamp
	 * request.
	 */
	static final int REQUEST_CODE = 10;
	static final String TAG = MoreChangePwd.class.getSimpleName();
	ImageButton backButton;
	Button changeButton;
	TextView titleText;
	LoadingDialog loadingDialog;
	EditText oldPwdInput, newPwdInput, confirmPwdInput;

	@Override
	public void initView() {
		setContentView(R.layout.activity_morechangepwd);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		oldPwdInput = (EditText) findViewById(R.id.edtInputOld);
		newPwdInput = (EditText) findViewById(R.id.edtInputNew1);
		confirmPwdInput = (EditText) findViewById(R.id.edtInputNew2);
		changeButton = (Button) findViewById(R.id.butChange);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("修改登录密码");
		loadingDialog = new LoadingDialog(this);

	}

	/** 去除字符串中不合法的字符 */
	public static String stripIllegalChars(String text)
			throws PatternSyntaxException {
		// The bracketed class holds slash, backslash (escaped once for Java and once for the
		// regex), colon, asterisk, question mark, angle brackets, pipe, double quote, newline, tab
		// and space, so "a b/c" becomes "abc".
		final String BAD_CHARS = "/\\\\:*?<>|\"\n\t "; // 要去除非法字符的列表
		Pattern p = Pattern.compile("[" + BAD_CHARS + "]");
		Matcher m = p.matcher(text);
		return m.replaceAll("");
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		newPwdInput.addTextChangedListener(new PasswordInputWatcher(this));

		confirmPwdInput.addTextChangedListener(new PasswordConfirmWatcher(this));

	}

	@Override
	public void initHandler() {
		handler = new PwdHandler(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			setResult(12);
			finish();
			break;
		case R.id.butChange:
			// Only input that passes every check reaches the network; the loading dialog is shown
			// once the timestamp request is sent.
			boolean isReal = checkInput();
			if (isReal) {
				RequestHelper.requestTimestamp(handler, 0);
				loadingDialog.show();
			} 
			break;

		default:
			break;
		}

	}

	// Validates the old, new and confirmed passwords
	boolean checkInput() {
		// Each field is trimmed before checking, so " 12345 " counts as five characters and fails
		// the six-character minimum; checks stop at the first failure, each with its own toast.
		String oldPwd = oldPwdInput.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtlis.showShort(MoreChangePwd.this, "请输入您的旧密码");
			return false;
		}
		String newPwd = newPwdInput.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			ToastUtlis.showShort(MoreChangePwd.this, "请您输入新密码");
			return false;
		}
		if (newPwd.length() < 6) {
			ToastUtlis.showShort(MoreChangePwd.this, "密码长度为6~16字符");
			return false;
		}
		String confirmPwd = confirmPwdInput.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPwd)) {
			ToastUtlis.showShort(MoreChangePwd.this, "请您确认新密码");
			return false;
		}

		if (confirmPwd.length() < 6) {
			ToastUtlis.showShort(MoreChangePwd.this, "确认密码错误");
			return false;
		}
		// Equality is checked last, after both lengths, so a short confirmation reports its length
		// error rather than a mismatch.
		if (!newPwd.equals(confirmPwd)) {
			ToastUtlis.showShort(MoreChangePwd.this, "两次输入的新密码不相同");
			return false;
		}
		return true;
	}

	/**
	 * Builds the request from the timestamp it is given; the user id comes from stored
	 * preferences, with an empty string when the key is absent.
	 */
	void submitPasswordChange(String timestamp) {
		String userId = (String) SPUtils.get(MoreChangePwd.this,
				"RONGBEIWANG_APP_CONTENT_3", "");
		String oldPwd = oldPwdInput.getText().toString().trim();
		// Read from the confirm field, which equals the new field after checkInput.
		String newPwd = confirmPwdInput.getText().toString().trim();

		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("oldpwd", oldPwd));
		list.add(new BasicNameValuePair("newpwd", newPwd));
		RequestHelper.request("updateLoginPass",
				list, timestamp, handler, REQUEST_CODE);

	}

	void handleChangeResponse(String string) {
		// The dialog is dismissed before parsing, so it closes whatever the reply holds; a code
		// other than 1, or a reply that is not JSON, leaves the user on this screen.
		loadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(string);
			int code = json.getInt("code");
			if (1 == code) {
				json.getString("msg");
				ToastUtlis.showShort(MoreChangePwd.this, "密码修改成功，请重新登录");
				SPUtils.clear(this);
				MyApplication.getInstance().getLockPatternUtils().clearLock();
				setResult(11);
				finish();
				Intent intent = new Intent(MoreChangePwd.this,
						LogonAndSignAct.class);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back key press reports result 12 and finishes before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK ) { 
			setResult(12);
			finish();
		} 
		return super.onKeyDown(keyCode, event);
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
