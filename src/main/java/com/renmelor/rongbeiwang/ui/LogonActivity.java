/*
 * Logs a user in with a username, a password and a captcha drawn on the device. checkInput
 * validates the fields and the captcha text against captchaCode, and only then is a timestamp
 * requested. requestLogon posts the signed credentials, together with the running failure count,
 * using LogonCallback as the reply callback. onLogonSuccess saves the account fields with SPUtils,
 * opens MoreChangGestureNew and broadcasts the login. onLogonFailed counts the failure and, from
 * the third one on, shows the captcha row.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.UserLogon;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.CaptchaHelper;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*用户登录界面
 */
public class LogonActivity extends BaseActivity {
    // class name for log
    static final String TAG = LogonActivity.class.getSimpleName();
    // request code to logon
    private static final int REQUEST_CODE_LOGON = 10;
    // back button
    ImageButton backButton;
    //close activity
    ImageButton closeButton;
    //logon view
    LinearLayout logonLayout;
    // title of this activity
    TextView titleText;
    // username input
    EditText usernameInput;
    // password input
    EditText passwordInput;
    // captcha code input
    EditText codeInput;
    // captcha image view
    ImageView captchaImage;
    //logon button
    Button logonButton;
    //forget button
    Button forgetPwdButton;
    //register button
    Button registerButton;
    // captcha layout
    LinearLayout captchaLayout;
    //username error text view
    TextView usernameError;
    //password error text view
    TextView passwordError;
    //code error text view
    TextView codeError;
    //loading dialog
    LoadingDialog loadingDialog;

    //login error count
    int errorCount = 0;
    /**
     * Holds the text of the captcha currently shown. checkInput compares it with the typed code,
     * ignoring case.
     */
    String captchaCode = "";


    @Override
    public void initHandler() {
        handler = new LogonHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_logon);
        backButton = (ImageButton) findViewById(R.id.imgBack);

        titleText = (TextView) findViewById(R.id.texMenuTitle);
        titleText.setText("登录");
        usernameInput = (EditText) findViewById(R.id.edtUserName);
        passwordInput = (EditText) findViewById(R.id.edtUserPwd);
        codeInput = (EditText) findViewById(R.id.edtCode);
        captchaImage = (ImageView) findViewById(R.id.imgCode);
        // Everywhere in this class, getCode is read right after createBitmap, which keeps
        // captchaCode matched to the image on screen.
        captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
        captchaCode = CaptchaHelper.getInstance().getCode();

        logonButton = (Button) findViewById(R.id.butLogon);
        forgetPwdButton = (Button) findViewById(R.id.butForgetPwd);
        registerButton = (Button) findViewById(R.id.butRegisterNow);


        captchaLayout = (LinearLayout) findViewById(R.id.linCode);

        usernameError = (TextView) findViewById(R.id.texLogonErrUserName);
        passwordError = (TextView) findViewById(R.id.texLogonErrPwd);
        codeError = (TextView) findViewById(R.id.texLogonErrUserCode);

        loadingDialog = new LoadingDialog(this);

        closeButton = (ImageButton) findViewById(R.id.imgCloseWindow);
        logonLayout = (LinearLayout) findViewById(R.id.linLogonView);
        Animation slideInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.translate_top_to_bottom);
        // The login panel slides in from the top each time the view is built.
        logonLayout.startAnimation(slideInAnimation);
    }

    @Override
    public void initData() {
        logonButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                LogonActivity.this.finish();
                break;

            case R.id.imgCloseWindow:
                LogonActivity.this.finish();
                break;

            case R.id.imgCode:
                // Tapping the image draws a new captcha and replaces the expected code.
                captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                captchaCode = CaptchaHelper.getInstance().getCode();
                break;


            case R.id.butLogon:


                // Only a passing check starts the timestamp request and shows the loading dialog.
                if (checkInput()) {
                    RequestHelper.requestTimestamp(handler, 0);
                    loadingDialog.show();
                }
                break;

            case R.id.butRegisterNow:
                TCAgent.onEvent(this, "点击注册");
                Intent registerIntent = new Intent(LogonActivity.this, SignStep1Activity.class);
                LogonActivity.this.startActivity(registerIntent);
                // Register and forgot-password both start their screen and then finish this one,
                // so back does not return here.
                LogonActivity.this.finish();
                break;

            case R.id.butForgetPwd:
                Intent intent = new Intent(LogonActivity.this, GetBackPwdAct.class);
                LogonActivity.this.startActivity(intent);
                LogonActivity.this.finish();
                break;
        }
    }

    /**
     * Validates the fields in this order and stops at the first failure: username not empty,
     * password not empty, password at least 6 characters, code not empty, code equal to
     * captchaCode ignoring case. Example: "abc12" has 5 characters and fails the length step.
     * Every failure except an empty code draws a new captcha and clears the code field. Each error
     * label is hidden again once its check passes.
     */
    private boolean checkInput() {
        String username;
        String password;
        String code;

        username = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            usernameError.setVisibility(View.VISIBLE);
            usernameError.setText(getResources().getString(R.string.logon_error_username));
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            codeInput.setText("");
            return false;
        } else {
            usernameError.setVisibility(View.GONE);
        }

        // password verify
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText(getResources().getString(R.string.logon_error_pwd));
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            codeInput.setText("");
            return false;
        } else {
            passwordError.setVisibility(View.GONE);
        }

        if (password.length() < 6) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText(getResources().getString(R.string.logon_error_pwd_short));
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            codeInput.setText("");
            return false;
        } else {
            passwordError.setVisibility(View.GONE);
        }

        code = codeInput.getText().toString().trim();
        // An empty code keeps the current captcha, so the user can still type it.
        if (TextUtils.isEmpty(code)) {
            codeError.setVisibility(View.VISIBLE);
            codeError.setText(getResources().getString(R.string.logon_error_code));
            return false;
        }
        // The comparison ignores case, so typing "aB3d" matches a captcha code "AB3D".
        if (!code.equalsIgnoreCase(captchaCode)) {
            codeError.setVisibility(View.VISIBLE);
            codeError.setText("验证码错误，请重新输入");
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            codeInput.setText("");
            return false;
        } else {
            codeError.setVisibility(View.GONE);
        }

        return true;

    }

    /**
     * Sends the trimmed username and password, plus errorCount as "errornum", so the count of
     * earlier failures goes with every attempt. The list is signed under "checkUser" with the
     * timestamp. The sign is then added as its own body parameter, and everything is posted to
     * /AppApi3/checkUser.
     */
    final void requestLogon(String timestamp) {

        String uname = usernameInput.getText().toString().trim();
        String pass = passwordInput.getText().toString().trim();

        // create parameter array
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uname", uname));
        params.add(new BasicNameValuePair("pass", pass));
        params.add(new BasicNameValuePair("errornum", errorCount + ""));
        // generate sign
        String sign = SignUtils.sign("checkUser", params, timestamp);
        // create request params
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter(params);
        requestParams.addBodyParameter("sign", sign);
        // request data
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.getServer() + "/AppApi3/checkUser", requestParams, new LogonCallback(this));
    }

    /**
     * Maps "data" to UserLogon and saves the username, the trimmed password, the user id, hfstatus
     * and Isphonefirst with SPUtils. InvestmentAct and InviteFriendsActivity read the CONTENT_1
     * and CONTENT_3 keys written here. On a JSON error only the stack trace is printed, after the
     * dialog has already been dismissed.
     */
    final void onLogonSuccess(String jsonStr) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String dataStr = jsonObject.getString("data");
            Gson gson = new Gson();
            UserLogon userLogon = gson.fromJson(dataStr, UserLogon.class);
            SPUtils.put(LogonActivity.this, "RONGBEIWANG_APP_CONTENT_1", userLogon.getUsername());
            SPUtils.put(LogonActivity.this, "RONGBEIWANG_APP_CONTENT_2", passwordInput.getText().toString().trim());
            SPUtils.put(LogonActivity.this, "RONGBEIWANG_APP_CONTENT_3", userLogon.getUserid());
            SPUtils.put(LogonActivity.this, "RONGBEIWANG_APP_CONTENT_4", userLogon.getHfstatus());
            SPUtils.put(LogonActivity.this, "Isphonefirst", userLogon.getIsphonefirst());
            TalkingDataAppCpa.onLogin(userLogon.getUserid());

            Intent intent = new Intent(LogonActivity.this, MoreChangGestureNew.class);
            LogonActivity.this.startActivity(intent);
            LogonActivity.this.finish();
            // The "LogonActivity" broadcast goes out after the next screen is started and this one
            // is finishing, so any receivers learn a login happened.
            LogonActivity.this.sendBroadcast(new Intent("LogonActivity"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onLogonFailed(String jsonStr) {
        // The count rises before the reply is parsed, so even an unreadable reply raises the
        // "errornum" sent on the next attempt.
        errorCount++;
        JSONObject jsonObject;
        String msg = "";
        try {
            jsonObject = new JSONObject(jsonStr);
            msg = jsonObject.getString("msg");
            ToastUtlis.showShort(this, msg);
            // From the third failure on, each failure draws a fresh captcha and makes the captcha
            // row visible.
            if (3 <= errorCount) {
                captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                captchaCode = CaptchaHelper.getInstance().getCode();
                captchaLayout.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The TCAgent pause here is paired with the TCAgent resume call in onResume.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
