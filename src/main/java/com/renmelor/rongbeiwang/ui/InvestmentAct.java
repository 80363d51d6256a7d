/*
 * Confirms an investment in one project. initListeners starts a timestamp request.
 * requestInvestInfo uses a timestamp to send the "investConfirm" request, and onInvestInfoLoaded
 * parses the reply into confirmInfo and reveals the content and the invest button. The user types
 * an amount, or investAll fills one in, and may open a reward input. confirmInvest checks the
 * amount against the loaded sums and the multiple-of-100 rule, then requests a fresh timestamp.
 * openPayPage signs the inputs with a timestamp and opens a payment URL in WebViewActivity.
 * investAll, confirmInvest and openPayPage all read confirmInfo, so they depend on the info load
 * having succeeded.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.InvestConfirm;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资确认
 */
public class InvestmentAct extends BaseActivity {

    // log tag
    static final String LOG_TAG = InvestmentAct.class.getSimpleName();
    // request code to `投资信息`
    static final int REQUEST_CODE_INFO = 10;
    // request code to `提交投资信息`
    static final int REQUEST_CODE_SUBMIT = 11;

    // title back button
    ImageButton backButton;
    // title text view:`确认认购`
    TextView titleText;
    // 项目可投金额
    TextView investableText;
    // 账户可用余额
    TextView usableText;
    // 投资金额 input
    EditText amountInput;
    // 使用奖励金 click text
    TextView useRewardText;
    // 奖励金
    LinearLayout rewardLayout;
    // 奖励金余额
    TextView remainingText;
    // 奖励金额 input
    EditText rewardInput;
    // 当前实际投资金额
    TextView actualText;
    // 认购 button
    Button investButton;
    // hint of reward remaining sum
    TextView remainingHint;
    // 可投金额和账户金额
    ScrollView contentScroll;
    //全投
    Button allInButton;

    /**
     * Shown in initListeners and dismissed at the top of onInvestInfoLoaded, so it closes on both
     * the success path and the parse-failure path.
     */
    LoadingDialog loadingDialog;
    // project investment information
    InvestConfirm confirmInfo;

    double amountValue = 0.00;
    // reward usable against the current amount (set by InvestmentAmountWatcher)
    double usableReward = 0.00;
    // boolean flag whether chose the used of reward
    private boolean rewardSelected = false;

    /**
     * Both watchers are built with this activity as their argument and are attached to the amount
     * and reward inputs in initData.
     */
    private TextWatcher amountWatcher = new InvestmentAmountWatcher(this);
    private TextWatcher rewardWatcher = new InvestmentBalanceWatcher(this);

    @Override
    public void initHandler() {
        handler = new InvestmentHandler(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_investment);
        backButton = (ImageButton) findViewById(R.id.imgBack);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.texMenuTitle);
        titleText.setText("确认认购");
        usableText = (TextView) findViewById(R.id.textInvKeYong);
        investableText = (TextView) findViewById(R.id.textInvKeTou);
        amountInput = (EditText) findViewById(R.id.editInvInput);
        useRewardText = (TextView) findViewById(R.id.texUseReward);
        rewardLayout = (LinearLayout) findViewById(R.id.linUseReward);
        remainingText = (TextView) findViewById(R.id.textShengYv);
        rewardInput = (EditText) findViewById(R.id.editInvInputRe);
        actualText = (TextView) findViewById(R.id.textShiJi);
        investButton = (Button) findViewById(R.id.butInv);
        remainingHint = (TextView) findViewById(R.id.textShengYvHint);
        contentScroll = (ScrollView) findViewById(R.id.scrUserContent);
        allInButton = (Button) findViewById(R.id.butAllIn);

        // INVISIBLE keeps the layout space but hides the views and takes no clicks;
        // onInvestInfoLoaded makes them visible only after a reply parses, so the invest button
        // cannot be tapped before confirmInfo exists.
        contentScroll.setVisibility(View.INVISIBLE);
        investButton.setVisibility(View.INVISIBLE);

        loadingDialog = new LoadingDialog(this);

        // The reward row stays hidden until the use-reward text is tapped in onClick.
        rewardLayout.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        useRewardText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        investButton.setOnClickListener(this);

        rewardInput.addTextChangedListener(rewardWatcher);
        amountInput.addTextChangedListener(amountWatcher);

        rewardInput.setOnFocusChangeListener(new FocusEventReporter());
        amountInput.setOnFocusChangeListener(new FocusEventReporter());
        allInButton.setOnClickListener(this);

    }

    @Override
    public void initListeners() {
        // The timestamp request uses code 0, so it is kept apart from REQUEST_CODE_SUBMIT, which
        // confirmInvest uses for its own timestamp request.
        loadingDialog.show();
        RequestHelper.requestTimestamp(handler, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                InvestmentAct.this.finish();
                break;

            case R.id.butAllIn:
                investAll();
                break;

            case R.id.texUseReward:
                // This reveal is one-way: the link is removed, and nothing on this screen hides
                // the reward row again.
                rewardSelected = true;
                useRewardText.setVisibility(View.GONE);
                rewardLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.butInv:
                confirmInvest();
                break;

            default:
                break;
        }
    }

    /**
     * Fills the amount with the largest multiple of 100 that neither the project's investable sum
     * nor the account balance exceeds. Commas are stripped so that grouped strings parse. The
     * smaller sum is divided by 100 and the int cast drops the fraction. Example: "12,345.00" and
     * "850.50" give a minimum of 850.5, then 8.505, then 8, so the text is "800". A balance under
     * 100 gives "0". setText notifies the amount watcher just as typing would.
     */
    private void investAll() {
        String remain_sum = confirmInfo.getRemain_sum();//可投
        String account = confirmInfo.getAccount();//可用
        float investable = Float.parseFloat(remain_sum.replace(",", ""));//可投
        float usable = Float.parseFloat(account.replace(",", ""));
        float sum = Math.min(investable, usable) / 100;
        Log.i(LOG_TAG, "商：" + (int) sum);
        int intMoney = (int) sum;
        amountInput.setText(intMoney * 100 + "");

    }

    /**
     * The project id comes from the launching intent. The user id and username are the values
     * LogonActivity saved under CONTENT_3 and CONTENT_1. The request is tagged REQUEST_CODE_INFO.
     */
    void requestInvestInfo(String timestamp) {
        String userId = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
        String uname = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
        String pid = getIntent().getStringExtra("pid");

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("uname", uname));

        RequestHelper.request("investConfirm", params, timestamp, handler, REQUEST_CODE_INFO);
    }

    /**
     * If the reply is not JSON or has no "data" member, a network-error toast is shown and the
     * method returns early. In that case confirmInfo is not replaced and the content stays hidden.
     */
    final void onInvestInfoLoaded(String result) {
        loadingDialog.dismiss();
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            ToastUtlis.showShort(this, getResources().getString(R.string.network_error));
            return;
        }
        Gson gson = new Gson();
        confirmInfo = gson.fromJson(data, InvestConfirm.class);
        // setup views
        investableText.setText(confirmInfo.getRemain_sum());
        usableText.setText(confirmInfo.getAccount());
        remainingText.setText(confirmInfo.getReward_sum());
        contentScroll.setVisibility(View.VISIBLE);
        investButton.setVisibility(View.VISIBLE);
    }


    /**
     * checks the amount against balance and investable sum, then starts the invest request
     */
    private void confirmInvest() {
        TCAgent.onEvent(this, "确认投资");
        String amount = amountInput.getText().toString().trim();
        String reward = rewardInput.getText().toString().trim();
        // The checks stop at the first failure with a toast, in this order: empty, zero, above the
        // balance, above the investable sum, not a multiple of 100.
        if (TextUtils.isEmpty(amount)) {
            ToastUtlis.showShort(this, "请输入投资金额");

        } else if (Double.parseDouble(amount) == 0) {
            ToastUtlis.showShort(this, "投资金额需大于0元");

        } else {
            // string version of remaining & useable money
            String remainStr = confirmInfo.getRemain_sum();
            String usableStr = confirmInfo.getAccount();
            // float version of remaining & useable money
            float remainFloat = Float.parseFloat(remainStr.replace(",", ""));
            float usableFloat = Float.parseFloat(usableStr.replace(",", ""));
            // judgment whether   enough `money` and `reward` to invest
            float amountFloat = Float.parseFloat(amount);
            // A blank reward counts as 0. Only the typed amount, not the amount plus the reward,
            // is compared with the balance and the investable sum below.
            float rewardFloat = TextUtils.isEmpty(reward) ? 0 : Float.parseFloat(reward);
            float amountFloat2 = amountFloat + rewardFloat;

            if (amountFloat > usableFloat) {
                // account is not enough
                ToastUtlis.showShort(this, "账户可用余额不足");

            } else if (amountFloat > remainFloat) {
                //money overrun
                ToastUtlis.showShort(this, "超过项目可投金额");

            } else {
                if (!TextUtils.isEmpty(reward)) {
                }
                // amount/100 must have no fractional digits. For example, 500 gives 5 and passes,
                // while 250 gives 2.5 and is rejected.
                Double amountDouble = Double.valueOf(amount);
                Double hundreds = amountDouble / 100;
                if (isWholeHundred(hundreds)) {
                    //如果满足了余额要求，发起提交的请求
                    RequestHelper.requestTimestamp(handler, REQUEST_CODE_SUBMIT);
                    investButton.setEnabled(false);
                } else {
                    ToastUtlis.showShort(this, "投资金额必须为100的整数倍");
                    return;
                }
                //这时 投资金额已有
            }
        }
    }

    /**
     * Reads the inputs as they stand now, signs them under "createInvest" with the given
     * timestamp, and opens the resulting URL in WebViewActivity. An empty reward field is sent as
     * "0".
     */
    final void openPayPage(String timestamp) {
        String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
        String uname = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
        String pid = confirmInfo.getPid();//项目id
        String account = amountInput.getText().toString();//投资金额
        String reward = rewardInput.getText().toString();
        if (TextUtils.isEmpty(reward)) {
            reward = "0";
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userid));
        params.add(new BasicNameValuePair("uname", uname));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("reward", reward));
        String sign = SignUtils.sign("createInvest", params, timestamp);
        // The URL repeats the same five values the signature was computed over. Only the username
        // is percent-encoded, using Uri.encode.
        String url = AppConfig.getServer() + "/AppApi3/createInvest" + "?userid=" + userid + "&uname=" + Uri.encode(uname)
                + "&pid=" + pid + "&account=" + account + "&reward=" + reward + "&sign=" + sign;
        Intent intent = new Intent(InvestmentAct.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "在线支付");
        // finish runs before startActivity, so this screen is already finishing when the payment
        // page opens and back does not return to it.
        InvestmentAct.this.finish();
        TalkingDataAppCpa.onCustEvent2();
        InvestmentAct.this.startActivity(intent);

    }

    /**
     * focus variation reporter for TalkingData analytics
     */
    class FocusEventReporter implements View.OnFocusChangeListener {

        /**
         * Only gaining focus is reported. Losing focus, and focus on any other view, does nothing.
         */
        @Override
        public void onFocusChange(View view, boolean focused) {

            if (focused) {
                switch (view.getId()) {
                    case R.id.editInvInput:
                        TCAgent.onEvent(InvestmentAct.this, "投资金额");
                        break;

                    case R.id.editInvInputRe:
                        TCAgent.onEvent(InvestmentAct.this, "奖励金金额");
                        break;

                }
            }
        }
    }

    /**
     * Returns true when the value, formatted with at most six decimals, has no nonzero digit after
     * the point. confirmInvest passes amount/100, so true means the amount is a whole multiple of
     * 100. Example: 3.0 formats as "3" and passes, while 2.05 formats as "2.05", its 5 counts, and
     * the check fails. Digits beyond six decimals are rounded away by the format and never
     * counted.
     */
    public boolean isWholeHundred(Double value) {
        // Locale.US fixes '.' as the decimal separator, so the loop's '.' test also works on
        // devices whose locale uses ','.
        DecimalFormat df = new DecimalFormat("###0.######", new DecimalFormatSymbols(Locale.US));
        String s1 = df.format(value);
        Boolean afterPoint = false;//是否已到小数点后
        char[] chars = s1.toCharArray();
        int num = 0;
        for (char aChar : chars) {
            //判断小数点
            if (aChar == '.') {
                afterPoint = true;
            } else if (afterPoint) {
                //判断小数点后面
                Double aDouble = Double.valueOf(String.valueOf(aChar));
                if (aDouble > 0) { //后几位数大于0
                    num++;
                }
            }
        }

        if (num > 0) {
            //不满足整百
            return false;
        }
        return true;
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
