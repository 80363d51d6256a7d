/*
 * Collects feedback text, an optional phone number and a captcha answer, and sends them as a
 * signed request. The captcha image and its expected code are made together by CaptchaHelper. They
 * are refreshed at start, when the image is tapped and after every failed check, so captchaCode
 * always matches the picture shown. A valid submit shows a dialog and requests a timestamp.
 * submitFeedback then sends the form tagged REQUEST_CODE_SUBMIT, and handleSubmitResult closes the
 * screen when the response code is 1.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.CaptchaHelper;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAct extends BaseActivity {

    ImageButton backButton;
    TextView titleText;

    Button submitButton;
    EditText contentInput;
    EditText phoneInput;
    EditText codeInput;
    ImageView captchaImage;

    /**
     * The text the user must type for the current captcha image; it stays empty until initData
     * draws the first one.
     */
    String captchaCode = "";


    /**
     * Tags the feedback request so its response can be told apart from the timestamp request,
     * which is tagged 0.
     */
    final int REQUEST_CODE_SUBMIT = 11;
    LoadingDialog loadingDialog;

    @Override
    public void initHandler() {
        handler = new FeedbackHandler(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);
        backButton = (ImageButton) findViewById(R.id.imgBack);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.texMenuTitle);
        titleText.setText("意见反馈");
        contentInput = (EditText) findViewById(R.id.texFeedBackC);
        phoneInput = (EditText) findViewById(R.id.texFeedBackP);
        codeInput = (EditText) findViewById(R.id.texFeedBackCode);
        captchaImage = (ImageView) findViewById(R.id.imgFeedBackCode);
        submitButton = (Button) findViewById(R.id.butFeedBack);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgFeedBackCode:
                // The bitmap and the code must be read as a pair, and clearing the input stops an
                // old answer from being checked against the new image.
                captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
                captchaCode = CaptchaHelper.getInstance().getCode();
                codeInput.setText("");
                break;
            case R.id.butFeedBack:
                if (checkInput()) {
                    loadingDialog.show();
                    // The timestamp request carries code 0; submitFeedback needs that timestamp to
                    // sign the form.
                    RequestHelper.requestTimestamp(handler, 0);
                }
                break;
        }
    }

    /**
     * 检验用户信息完整性
     */
    private boolean checkInput() {
        // Checks run in order: length, then empty content, then captcha, and the first failure
        // returns false. Every failure shows a new captcha, but only a captcha mismatch clears the
        // typed code.
        String strContent = contentInput.getText().toString().trim();
        // The limit applies to the trimmed text, and 500 characters is itself rejected, so at most
        // 499 pass.
        if (strContent.length() >= 500) {
            ToastUtlis.showLong(this, "意见字数在500字之内");
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            return false;
        } else if (TextUtils.isEmpty(strContent)) {
            ToastUtlis.showLong(this, "请输入内容");
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            return false;
        } else if (!codeInput.getText().toString().trim().equalsIgnoreCase(captchaCode)) {
            ToastUtlis.showLong(this, "验证码错误，请重新输入！");
            captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
            captchaCode = CaptchaHelper.getInstance().getCode();
            codeInput.setText("");
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void initData() {
        // Draws the first captcha, so captchaCode is set before the user can submit.
        captchaImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
        captchaCode = CaptchaHelper.getInstance().getCode();
    }

    /**
     * Sends the stored user id and name (CONTENT_3, CONTENT_1) with the trimmed content and phone.
     * The phone is sent even when it is empty.
     */
    void submitFeedback(String timestamp) {
        String user_id = (String) SPUtils.get(FeedbackAct.this, "RONGBEIWANG_APP_CONTENT_3", "");
        String username = (String) SPUtils.get(FeedbackAct.this, "RONGBEIWANG_APP_CONTENT_1", "");
        String content = contentInput.getText().toString().trim();        //content
        String telephone = phoneInput.getText().toString().trim();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("telephone", telephone));
        RequestHelper.request("getFeedback", params, timestamp, handler, REQUEST_CODE_SUBMIT);
    }

    /**
     * Only code 1 shows the success toast and closes the screen. Any other code, or a parse error,
     * leaves the form as it is.
     */
    void handleSubmitResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (1 == code) {
                ToastUtlis.showShort(FeedbackAct.this, "提交成功");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the TCAgent resume call in onResume for session tracking.
        TCAgent.onPause(FeedbackAct.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(FeedbackAct.this);
    }
}
