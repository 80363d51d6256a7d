/*
 * Runs one screen that holds four panels: login, two-step registration and password reset. It
 * moves between them by hiding one panel, showing another and replaying a top-to-bottom slide
 * animation. Each submit button first checks its form locally, then asks RequestHelper for a
 * timestamp tagged with a request code and shows the loading dialog. The request methods take a
 * timestamp, build name/value parameters and send them, and the handle methods dismiss the dialog
 * and act on the JSON reply. The login and registration captchas share the verifyCode field, and a
 * successful login writes its data to SPUtils before opening a gesture screen.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.base.MyApplication;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonAndSignAct extends BaseActivity {

    static final String TAG = LogonAndSignAct.class.getSimpleName();

    /**
     * Request codes handed to RequestHelper together with handler; the login button passes the
     * literal 0 instead of one of these.
     */
    static final int REQUEST_SIGN_CHECK = 11;
    static final int REQUEST_CHECK_USER_CREATE = 12;
    static final int REQUEST_SIGN_MSG_CODE = 13;
    static final int REQUEST_SIGN_MSG_CODE_RESEND = 14;
    static final int REQUEST_SIGN_STEP2 = 15;
    static final int REQUEST_CREATE_USER = 16;

    static final int REQUEST_FORGET_CHECK_PHONE = 17;
    static final int REQUEST_FORGET_MSG_CODE = 18;

    static final int REQUEST_CHECK_NEW_PWD = 19;
    static final int REQUEST_UPDATE_PWD = 20;

    private static final int DEFAULT_RESULT_CODE = 10;

    /**
     * All four panels come from one layout; the code shows a panel by hiding the one it is leaving
     * and making the other visible.
     */
    View logonView;
    View signStep1View;
    View signStep2View;
    View getBackPwdView;

    ImageButton closeBtn, signCloseBtn, signStep2CloseBtn, getPwdCloseBtn;
    Button signBtn, signStep2Btn, signStep2DealBtn;
    EditText userNameEdit, userPwdEdit, codeEdit;
    ImageView codeImage, signCodeImage;
    Button logonBtn, forgetPwdBtn, registerBtn;
    TextView userNameErrText, pwdErrText, codeErrText;


    EditText signPhoneEdit, signCodeEdit, inviteCodeEdit;
    Button signLogonBtn, signDealBtn;

    EditText signMsgCodeEdit, signPwdEdit;
    Button signMsgCodeBtn;

    EditText getPwdPhoneEdit, getPwdCodeEdit, getPwdNewEdit, getPwdConfirmEdit;
    Button getPwdPhoneCodeBtn, getPwdBtn, getPwdLogonBtn;

    /**
     * Failed login count for the life of this activity, raised by handleLogonError and sent as
     * errornum with every login request; nothing in this class resets it.
     */
    int errorCount = 0;
    /**
     * Text of the captcha drawn most recently by either codeImage or signCodeImage; each
     * regeneration overwrites it, so only the last image drawn matches.
     */
    String verifyCode = "";
    LoadingDialog loadingDialog;

    /**
     * One timer and task pair per countdown; a new Timer is created each time a countdown starts.
     */
    TimerTask signCountdownTask, getPwdCountdownTask;
    Timer signTimer, getPwdTimer;
    /**
     * Starting values, in seconds, for the registration and password-reset SMS countdowns.
     */
    int signCountdownSeconds = 60, getPwdCountdownSeconds = 60;

    @Override
    public void initView() {
        setContentView(R.layout.activity_logon_sign);
        logonView = findViewById(R.id.viewLogon);
        signStep1View = findViewById(R.id.viewSignStep1);
        signStep2View = findViewById(R.id.viewSignStep2);
        getBackPwdView = findViewById(R.id.viewgetBackPwd);

        // The login panel slides in when the screen opens.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
        logonView.startAnimation(animation);

        closeBtn = (ImageButton) findViewById(R.id.imgCloseWindow);
        userNameEdit = (EditText) findViewById(R.id.edtUserName);
        userPwdEdit = (EditText) findViewById(R.id.edtUserPwd);
        codeEdit = (EditText) findViewById(R.id.edtCode);
        codeImage = (ImageView) findViewById(R.id.imgCode);
        // getCode is read right after createBitmap, the same order used at every refresh in this
        // class, so verifyCode is taken from the helper after the image is made.
        codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
        verifyCode = CaptchaHelper.getInstance().getCode();
        logonBtn = (Button) findViewById(R.id.butLogon);
        forgetPwdBtn = (Button) findViewById(R.id.butForgetPwd);
        registerBtn = (Button) findViewById(R.id.butRegisterNow);
        userNameErrText = (TextView) findViewById(R.id.texLogonErrUserName);
        pwdErrText = (TextView) findViewById(R.id.texLogonErrPwd);
        codeErrText = (TextView) findViewById(R.id.texLogonErrUserCode);

        signCloseBtn = (ImageButton) findViewById(R.id.signstpe1close);
        signPhoneEdit = (EditText) findViewById(R.id.edtSignPhone);
        signCodeEdit = (EditText) findViewById(R.id.edtSignCode);
        signCodeImage = (ImageView) findViewById(R.id.imgSignCode);
        inviteCodeEdit = (EditText) findViewById(R.id.edtInviteCode);
        signBtn = (Button) findViewById(R.id.butSign);
        signLogonBtn = (Button) findViewById(R.id.butSignLogon);
        signDealBtn = (Button) findViewById(R.id.butSignDeal);
        // The agreement buttons start hidden but still get click listeners in initData, which open
        // AgreementAct if they are ever shown.
        signDealBtn.setVisibility(View.GONE);

        signStep2CloseBtn = (ImageButton) findViewById(R.id.signstpe2_but1);
        signMsgCodeEdit = (EditText) findViewById(R.id.edtSignMsgCode);
        signMsgCodeBtn = (Button) findViewById(R.id.butSignMsgCode);
        signPwdEdit = (EditText) findViewById(R.id.edtSignPwd);
        signStep2Btn = (Button) findViewById(R.id.butSignStep2);
        signStep2DealBtn = (Button) findViewById(R.id.butSignstep2Deal);
        signStep2DealBtn.setVisibility(View.GONE);

        getPwdCloseBtn = (ImageButton) findViewById(R.id.signGetPwdClose);
        getPwdPhoneEdit = (EditText) findViewById(R.id.edtGetPWDPhone);
        getPwdCodeEdit = (EditText) findViewById(R.id.edtGetPWDCode);
        getPwdPhoneCodeBtn = (Button) findViewById(R.id.butGetPWDPhoneCode);
        getPwdNewEdit = (EditText) findViewById(R.id.edtGetPWDNew1);
        getPwdConfirmEdit = (EditText) findViewById(R.id.edtGetPWDNew2);
        getPwdBtn = (Button) findViewById(R.id.butGetPWD);
        getPwdLogonBtn = (Button) findViewById(R.id.butGetPWDLogon);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        // Every button routes to this activity's onClick, which switches on the view id.
        closeBtn.setOnClickListener(this);
        logonBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        codeImage.setOnClickListener(this);

        signCloseBtn.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        signCodeImage.setOnClickListener(this);
        signDealBtn.setOnClickListener(this);
        signLogonBtn.setOnClickListener(this);

        signStep2CloseBtn.setOnClickListener(this);
        signMsgCodeBtn.setOnClickListener(this);
        signStep2Btn.setOnClickListener(this);
        signStep2DealBtn.setOnClickListener(this);

        getPwdCloseBtn.setOnClickListener(this);
        getPwdPhoneCodeBtn.setOnClickListener(this);
        getPwdBtn.setOnClickListener(this);
        getPwdLogonBtn.setOnClickListener(this);

        // A separate listener per field; each only reports an analytics event when its field gains
        // focus.
        signPhoneEdit.setOnFocusChangeListener(new FocusTrackListener());
        signMsgCodeEdit.setOnFocusChangeListener(new FocusTrackListener());
        signPwdEdit.setOnFocusChangeListener(new FocusTrackListener());
        inviteCodeEdit.setOnFocusChangeListener(new FocusTrackListener());
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //找回密码界面
            case R.id.signGetPwdClose:  //关闭窗口
            // All four close buttons finish the activity, whichever panel is showing.
            case R.id.imgCloseWindow:
            case R.id.signstpe1close:
            case R.id.signstpe2_but1:
                finish();
                break;
            case R.id.butGetPWDPhoneCode:   //发送验证码
                // Only a timestamp is requested here, tagged REQUEST_FORGET_CHECK_PHONE;
                // requestForgetMsgCode is the method that takes a timestamp and asks for the SMS.
                if (checkGetPwdPhone()) {
                    RequestHelper.requestTimestamp(handler, REQUEST_FORGET_CHECK_PHONE);
                    loadingDialog.show();
                }
                break;
            case R.id.butGetPWD:    //提交修改
                if (checkGetPwdForm()) {
                    RequestHelper.requestTimestamp(handler, REQUEST_CHECK_NEW_PWD);
                    loadingDialog.show();
                }

                break;
            case R.id.butGetPWDLogon:   //返回登陆
                getBackPwdView.setVisibility(View.GONE);
                logonView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                logonView.startAnimation(animation);
                break;

            //登录界面
            case R.id.imgCode:
                codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                verifyCode = CaptchaHelper.getInstance().getCode();
                break;
            case R.id.butLogon: //登陆
                if (checkLogon()) {
                    // The login timestamp request is tagged with request code 0 rather than one of
                    // the constants above.
                    RequestHelper.requestTimestamp(handler, 0);
                    loadingDialog.show();
                }
                break;
            case R.id.butRegisterNow:   //注册
                TCAgent.onEvent(this, "点击注册");
                // Registration draws its own captcha into signCodeImage and overwrites verifyCode,
                // so the login captcha no longer matches until it is redrawn.
                signCodeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                verifyCode = CaptchaHelper.getInstance().getCode();
                logonView.setVisibility(View.GONE);
                signStep1View.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                animation.setAnimationListener(new RegisterAnimListener(this));
                signStep1View.startAnimation(animation);
                break;
            case R.id.butForgetPwd:
                getBackPwdView.setVisibility(View.VISIBLE);
                logonView.setVisibility(View.GONE);
                animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                getBackPwdView.startAnimation(animation);
                break;

            //注册界面
            case R.id.imgSignCode:
                signCodeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                verifyCode = CaptchaHelper.getInstance().getCode();
                break;
            case R.id.butSign:  //注册第一步
                if (checkSignPhone()) {
                    RequestHelper.requestTimestamp(handler, REQUEST_SIGN_CHECK);
                    loadingDialog.show();
                }
                break;
            case R.id.butSignLogon: //已有帐号-登陆
                // Going back to login redraws the login captcha, because verifyCode currently
                // holds the registration one.
                codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                verifyCode = CaptchaHelper.getInstance().getCode();
                logonView.setVisibility(View.VISIBLE);
                signStep1View.setVisibility(View.GONE);
                animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                logonView.startAnimation(animation);
                break;
            case R.id.butSignDeal:
                intent = new Intent(this, AgreementAct.class);
                startActivity(intent);
                break;
            case R.id.butSignMsgCode:   //注册短信验证码
                TCAgent.onEvent(this, "注册获取短信验证码");
                // The registration countdown starts on the click itself, before any reply, and
                // this button does no phone check before sending.
                startSignCountdown();
                RequestHelper.requestTimestamp(handler, REQUEST_SIGN_MSG_CODE);
                loadingDialog.show();
                break;
            case R.id.butSignStep2: //注册完成
                if (checkSignStep2()) {
                    TCAgent.onEvent(this, "注册注册完成");
                    RequestHelper.requestTimestamp(handler, REQUEST_SIGN_STEP2);
                    loadingDialog.show();
                }
                break;
            case R.id.butSignstep2Deal:
                intent = new Intent(this, AgreementAct.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void initHandler() {
        handler = new LogonAndSignHandler(this);
    }

    /**
     * 检查登陆填写的信息
     */
    private boolean checkLogon() {
        // Checks run in order: empty username, empty password, password length, captcha, stopping
        // at the first failure; every failure except an empty captcha field also draws a new
        // captcha and clears the typed code.
        String userName = userNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            userNameErrText.setVisibility(View.VISIBLE);
            userNameErrText.setText(getResources().getString(R.string.logon_error_username));
            codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            verifyCode = CaptchaHelper.getInstance().getCode();
            codeEdit.setText("");
            return false;
        } else {
            userNameErrText.setVisibility(View.GONE);
        }
        String pwd = userPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            pwdErrText.setVisibility(View.VISIBLE);
            pwdErrText.setText(getResources().getString(R.string.logon_error_pwd));
            codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            verifyCode = CaptchaHelper.getInstance().getCode();
            codeEdit.setText("");
            return false;
        } else {
            pwdErrText.setVisibility(View.GONE);
        }
        // Length is counted after trimming, so "  abcde " becomes 5 characters and is rejected.
        if (pwd.length() < 6) {
            pwdErrText.setVisibility(View.VISIBLE);
            pwdErrText.setText(getResources().getString(R.string.logon_error_pwd_short));
            codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            verifyCode = CaptchaHelper.getInstance().getCode();
            codeEdit.setText("");
            return false;
        } else {
            pwdErrText.setVisibility(View.GONE);
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeErrText.setVisibility(View.VISIBLE);
            codeErrText.setText(getResources().getString(R.string.logon_error_code));
            return false;
        } else if (!code.equalsIgnoreCase(verifyCode)) {
            codeErrText.setVisibility(View.VISIBLE);
            codeErrText.setText("验证码错误，请重新输入");
            codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            verifyCode = CaptchaHelper.getInstance().getCode();
            codeEdit.setText("");
            return false;
        } else {
            codeErrText.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * 请求登录
     */
    final void requestLogon(final String timestamp) {
        // The fields are read again at send time, so what is sent is the field content at this
        // moment, not at validation.
        String userName = userNameEdit.getText().toString().trim();
        String userPwd = userPwdEdit.getText().toString().trim();
        ArrayList<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("uname", userName));
        paramsList.add(new BasicNameValuePair("pass", userPwd));
        paramsList.add(new BasicNameValuePair("errornum", errorCount + ""));
        // SignUtils.sign receives the method name checkUser, the three parameters in this order
        // and the timestamp; its result is sent as a separate sign field.
        String sign = SignUtils.sign("checkUser", paramsList, timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter(paramsList);
        params.addBodyParameter("sign", sign);
        // Login posts directly with HttpUtils instead of RequestHelper.request, and the reply goes
        // to a SignCallback built with this activity.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, AppConfig.getServer() + "/AppApi3/checkUser", params, new SignCallback(this));
    }

    /**
     * 处理请求登录成功
     */
    final void handleLogonResponse(String result) {
        // The app cache and all SPUtils values are wiped before the new login is stored, so values
        // from an earlier account do not remain.
        loadingDialog.dismiss();
        //清除缓存中的数据
        MyApplication.getInstance().getCache().clear();
        SPUtils.clear(LogonAndSignAct.this);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // data is read as a string and parsed by Gson into UserLogon; a JSONException, for
            // example when there is no data key, is only printed and the activity stays open with
            // the dialog dismissed.
            String data = jsonObject.getString("data");
            UserLogon logon = new Gson().fromJson(data, UserLogon.class);
            SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_1", logon.getUsername());
            // The stored password is the trimmed field text, the same value requestLogon sent.
            SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_2", userPwdEdit.getText().toString().trim());
            SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_3", logon.getUserid());
            SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_4", logon.getHfstatus());
            SPUtils.put(this, "Isphonefirst",logon.getIsphonefirst());

            // The user id is reported to TalkingDataAppCpa as a login before navigating.
            TalkingDataAppCpa.onLogin(logon.getUserid());
            // Opens MoreChangGesture when a lock pattern is already saved, otherwise
            // MoreChangGestureNew.
            Intent intent = new Intent(LogonAndSignAct.this, MyApplication.getInstance().getLockPatternUtils()
                    .savedPatternExists() ? MoreChangGesture.class : MoreChangGestureNew.class);
            startActivity(intent);
            finish();
            // finish() only marks the activity to close, so this broadcast still goes out after
            // it.
            sendBroadcast(new Intent("LogonActivity"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理请求登录错误时的返回结果
     */
    final void handleLogonError(String result) {
        Log.e(TAG, "错误信息：" + result);
        // Each call counts as one failure, even when the body turns out not to be valid JSON.
        errorCount++;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // With valid JSON the toast shows the msg field; if parsing fails, result keeps the
            // raw string and that is what is shown.
            result = jsonObject.getString("msg");
            codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            verifyCode = CaptchaHelper.getInstance().getCode();
            // Once errorCount reaches 3, a second captcha is drawn right after the first, so
            // verifyCode ends on that later image.
            if (3 <= errorCount) {
                codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                verifyCode = CaptchaHelper.getInstance().getCode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtlis.showShort(this, result);
    }


    /**
     * Only emptiness is checked; any non-empty trimmed text passes.
     */
    boolean checkSignPhone() {
        String phone = signPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtlis.showShort(this, "请输入手机号码");
            return false;
        }

        return true;
    }


    /**
     * 注册第一步，检查用户名
     */
    void requestCheckUserOfCreate(final String timestamp) {
        String phone = signPhoneEdit.getText().toString().trim();
        String inviteCode = inviteCodeEdit.getText().toString().trim();
        ArrayList<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("mobile", phone));
        // The phone goes both as mobile and as uname, so the account name is the phone number;
        // askcode is sent only when an invite code was typed.
        paramsList.add(new BasicNameValuePair("uname", phone));
        if (!TextUtils.isEmpty(inviteCode)) {
            paramsList.add(new BasicNameValuePair("askcode", inviteCode));
        }
        // Unlike login, this request is built by RequestHelper.request from the method name,
        // parameters, timestamp, handler and REQUEST_CHECK_USER_CREATE.
        RequestHelper.request("checkUserOfCreate", paramsList, timestamp, handler, REQUEST_CHECK_USER_CREATE);
    }

    void handleCheckUserOfCreate(String result) {
        loadingDialog.dismiss();
        String phone = signPhoneEdit.getText().toString().trim();
        String inviteCode = inviteCodeEdit.getText().toString().trim();

        // Moves to step 2 without reading result, so any reply routed here takes the user on.
        TCAgent.onEvent(this, "注册下一步");
        signStep1View.setVisibility(View.GONE);
        signStep2View.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
        // The step-2 panel gets a SignStep2AnimListener built with this activity.
        animation.setAnimationListener(new SignStep2AnimListener(this));
        signStep2View.startAnimation(animation);

    }

    /**
     * When code is 1, reads raiseMoney and investMoney from the nested data object; JSON errors
     * are printed and the method returns.
     */
    void handleInvestInfo(String result) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (1 == code) {
                String data = jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                String raiseMoney = dataObject.getString("raiseMoney");
                String investMoney = dataObject.getString("investMoney");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取注册短信验证码
     */
    void requestSignMsgCode(final String timestamp) {
        ArrayList<NameValuePair> paramsList = new ArrayList<>();
        String phone = signPhoneEdit.getText().toString().trim();
        String inviteCode = inviteCodeEdit.getText().toString().trim();
        paramsList.add(new BasicNameValuePair("mobile", phone));
        // way is sent empty here, while the password-reset SMS sends way=1.
        paramsList.add(new BasicNameValuePair("way", ""));
        // The reply is tagged REQUEST_SIGN_MSG_CODE_RESEND, while the click that asked for the
        // timestamp used REQUEST_SIGN_MSG_CODE.
        RequestHelper.request("getMessage", paramsList, timestamp, handler, REQUEST_SIGN_MSG_CODE_RESEND);
    }

    void handleSignMsgCode(String result) {
        loadingDialog.dismiss();
        // The toast appears without checking what the reply contains.
        ToastUtlis.showShort(this, "验证码已发送");
    }

    boolean checkSignStep2() {
        String msgCode = signMsgCodeEdit.getText().toString().trim();
        String pwd = signPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(msgCode)) {
            ToastUtlis.showShort(this, "请输入短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtlis.showShort(this, "请输入密码");
            return false;
        }
        // The registration password only needs at least six trimmed characters; there is no upper
        // limit here, unlike the reset form.
        if (pwd.length() < 6) {
            ToastUtlis.showShort(this, "密码太短，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 请求注册信息
     */
    void requestCreateUser(final String timestamp) {
        String pwd = signPwdEdit.getText().toString().trim();
        String msgCode = signMsgCodeEdit.getText().toString().trim();
        String phone = signPhoneEdit.getText().toString().trim();
        String inviteCode = inviteCodeEdit.getText().toString().trim();
        ArrayList<NameValuePair> paramsList = new ArrayList<>();
        // Same uname/mobile pairing as step 1, with askcode again only when present.
        paramsList.add(new BasicNameValuePair("uname", phone));
        paramsList.add(new BasicNameValuePair("pass", pwd));
        paramsList.add(new BasicNameValuePair("mobile", phone));
        paramsList.add(new BasicNameValuePair("code", msgCode));
        if (!TextUtils.isEmpty(inviteCode)) {
            paramsList.add(new BasicNameValuePair("askcode", inviteCode));
        }
        RequestHelper.request("createUser", paramsList, timestamp, handler, REQUEST_CREATE_USER);
    }

    void handleSignResponse(String result) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // Only code 1 is acted on; any other code just closes the loading dialog without a
            // message.
            if (1 == code) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String userName = dataObject.getString("username");
                String userID = dataObject.getString("userid");
                String pwd = signPwdEdit.getText().toString().trim();
                // Writes the keys that login uses for userid, username and password, but does not
                // clear SPUtils first and writes nothing under key 4.
                SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_3", userID);
                SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_1", userName);
                SPUtils.put(LogonAndSignAct.this, "RONGBEIWANG_APP_CONTENT_2", pwd);

                TalkingDataAppCpa.onRegister(userID);  //上报注册id


                // Result code 11 is set for whoever started this activity and is delivered when it
                // finishes.
                setResult(11);

                ToastUtlis.showShort(this, "注册成功，请登录！");
                // A new login captcha is drawn because verifyCode was last set by the registration
                // captcha.
                codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                verifyCode = CaptchaHelper.getInstance().getCode();
                signStep2View.setVisibility(View.GONE);
                logonView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                logonView.startAnimation(animation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startSignCountdown() {
        signTimer = new Timer();
        signCountdownTask = new LogonCountdownTask(this);
        // A delay of 0 and a period of 1000 run the task at once and then every second, on the
        // Timer's own background thread rather than the UI thread.
        signTimer.schedule(signCountdownTask, 0, 1000);
    }

    /**
     * This runs from handleForgetMsgCode, so the reset countdown starts only after the send reply
     * arrives.
     */
    public void startGetPwdCountdown() {
        getPwdTimer = new Timer();
        getPwdCountdownTask = new SignCountdownTask(this);
        getPwdTimer.schedule(getPwdCountdownTask, 0, 1000);
    }

    /**
     * 找回密码，获取短信验证码
     */
    void requestForgetMsgCode(final String timestamp) {
        String phone = getPwdPhoneEdit.getText().toString().trim();
        ArrayList<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("mobile", phone));
        // way is 1 here, against an empty way for the registration SMS.
        paramsList.add(new BasicNameValuePair("way", "1"));
        RequestHelper.request("getMessage", paramsList, timestamp, handler, REQUEST_FORGET_MSG_CODE);
    }

    void handleForgetMsgCode(String result) {
        loadingDialog.dismiss();
        ToastUtlis.showShort(this, "验证码已发送");
        startGetPwdCountdown();
    }

    /**
     * 找回密码，提交修改
     */
    void requestUpdatePwd(final String timestamp) {
        String phone = getPwdPhoneEdit.getText().toString().trim();
        // The confirm field is sent as newpwd; checkGetPwdForm requires it to equal the
        // new-password field.
        String pwd = getPwdConfirmEdit.getText().toString().trim();
        String code = getPwdCodeEdit.getText().toString().trim();
        ArrayList<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("way", "1"));
        paramsList.add(new BasicNameValuePair("mobile", phone));
        paramsList.add(new BasicNameValuePair("newpwd", pwd));
        paramsList.add(new BasicNameValuePair("yzcode", code));
        // The reply is tagged REQUEST_UPDATE_PWD.
        RequestHelper.request("updateLoginPass", paramsList, timestamp, handler, REQUEST_UPDATE_PWD);
    }

    void handlePwdUpdated(String result) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (1 == code) {
                String msg = jsonObject.getString("msg");
                ToastUtlis.showShort(this, "密码修改成功，请登录");
                // All SPUtils values are cleared so credentials stored before the reset are
                // dropped; other codes leave the reset panel open.
                SPUtils.clear(this);
                getBackPwdView.setVisibility(View.GONE);
                logonView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                logonView.startAnimation(animation);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only emptiness is checked; any non-empty trimmed text passes.
     */
    boolean checkGetPwdPhone() {
        String phone = getPwdPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtlis.showShort(this, "请输入手机号");
            return false;
        }
        return true;
    }

    boolean checkGetPwdForm() {
        if (TextUtils.isEmpty(getPwdPhoneEdit.getText().toString().trim())) {
            ToastUtlis.showShort(this, "请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(getPwdCodeEdit.getText().toString().trim())) {
            ToastUtlis.showShort(this, "请输入验证码");
            return false;
        }
        String pwd = getPwdNewEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtlis.showShort(this, "请输入您的新密码");
            return false;
        }
        // The new password must be 6 to 16 trimmed characters, so a 17-character entry is
        // rejected.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtlis.showShort(this, "密码长度为6~16个字符");
            return false;
        }
        String comfirmPwd = getPwdConfirmEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comfirmPwd)) {
            ToastUtlis.showShort(this, "请确认您的新密码");
            return false;
        }
        // The confirm field allows up to 18 characters, but the equality check below means any
        // value that passes is 6 to 16 characters.
        if (comfirmPwd.length() < 6 || comfirmPwd.length() > 18) {
            ToastUtlis.showShort(this, "确认密码错误");
            return false;
        }
        if (!pwd.equals(comfirmPwd)) {
            ToastUtlis.showShort(this, "两次输入的密码不一样");
            return false;
        }
        return true;
    }


    /**
     * Reports one analytics event per registration field each time that field gains focus; losing
     * focus is ignored.
     */
    class FocusTrackListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.edtSignPhone:
                        TCAgent.onEvent(LogonAndSignAct.this, "注册输入手机号");
                        break;
                    case R.id.edtSignMsgCode:
                        TCAgent.onEvent(LogonAndSignAct.this, "注册输入短信验证码");
                        break;
                    case R.id.edtSignPwd:
                        TCAgent.onEvent(LogonAndSignAct.this, "注册输入密码");
                        break;
                    case R.id.edtInviteCode:
                        TCAgent.onEvent(LogonAndSignAct.this, "注册输入邀请码");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TCAgent session tracking is paired with the activity's pause and resume.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
