/*
 * Withdrawal screen that loads the balance, allowed amount and bank list, lets the user pick a
 * bank and enter an amount, then opens a signed withdrawal page in WebViewActivity. Each server
 * step first requests a timestamp through RequestHelper.requestTimestamp: code 0 comes ahead of
 * the confirm query and SUBMIT_CODE ahead of submission. requestConfirm and submitWithdraw then
 * take that timestamp. onConfirmLoaded fills dischargeInfo and bankNames, which showBankPicker and
 * validateAmount read, and submitWithdraw reads selectedBank.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.Bank;
import com.renmelor.rongbeiwang.model.DischargeConfirm;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.renmelor.rongbeiwang.view.HintDialog;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现--Activity
 *
 */
public class WithdrawAct extends BaseActivity {

    TextView titleText;
    ImageButton backButton;
    ScrollView contentScroll;
    TextView accountText;
    LinearLayout bankLayout;
    TextView bankNameText;
    EditText amountInput;
    TextView errorText;
    TextView freeText;
    Button withdrawButton;
    Button hintButton;
    View wifiView;
    Button retryButton;
    LoadingDialog loadingDialog;
    /**
     * Last parsed confirm response, null until onConfirmLoaded succeeds; its account string is the
     * balance that validateAmount compares against.
     */
    DischargeConfirm dischargeInfo;
    /**
     * Bank whose name, code and id submitWithdraw sends; validateAmount refuses to go on while it
     * is null, and onResume resets it.
     */
    Bank selectedBank;
    /**
     * Display names of the banks from the last confirm response, in the same order as
     * dischargeInfo.getBanks(), so a list position maps straight back to a Bank. Cleared after a
     * successful withdrawal and on retry before reloading, since onConfirmLoaded only appends.
     */
    ArrayList<String> bankNames = new ArrayList<>();

    static final String TAG = WithdrawAct.class.getSimpleName();
    /**
     * REQUEST_CONFIRM_CODE goes with the confirm request, SUBMIT_CODE with the timestamp request
     * before submission, and WEB_REQUEST_CODE with the web page launch; onActivityResult checks
     * only the result code.
     */
    static final int REQUEST_CONFIRM_CODE = 10;
    static final int WEB_REQUEST_CODE = 1;
    static final int SUBMIT_CODE = 12;

    @Override
    public void initHandler() {
        // Every request in this class is given this handler, so it must exist before initListeners
        // sends the first one.
        handler = new WithdrawHandler(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_withdraw);
        backButton = (ImageButton) findViewById(R.id.imgBack);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.texMenuTitle);
        titleText.setText("提现");
        contentScroll = (ScrollView) findViewById(R.id.scrWithD);
        contentScroll.setVisibility(View.GONE);
        accountText = (TextView) findViewById(R.id.textWithDAcc);
        bankLayout = (LinearLayout) findViewById(R.id.linWithDBank);
        bankNameText = (TextView) findViewById(R.id.textWithDBanK);
        amountInput = (EditText) findViewById(R.id.ediWithDInput);
        errorText = (TextView) findViewById(R.id.textWithDError);
        freeText = (TextView) findViewById(R.id.textWithDFree);
        withdrawButton = (Button) findViewById(R.id.butWithD);
        hintButton = (Button) findViewById(R.id.butWithDHint);
        wifiView = findViewById(R.id.withdrawWifi);
        retryButton = (Button) findViewById(R.id.butTryAgain);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher());
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.linWithDBank:
                showBankPicker();
                break;
            case R.id.butWithD:
                // Submission takes two steps: the timestamp is fetched with SUBMIT_CODE, and
                // submitWithdraw later signs with it. The loading dialog shown here is dismissed
                // in submitWithdraw.
                if (validateAmount()) {
                    RequestHelper.requestTimestamp(handler, SUBMIT_CODE);
                    loadingDialog.show();
                }
                break;
            case R.id.butWithDHint:
                showWithdrawHint();
                break;
            case R.id.butTryAgain:
                // With two banks loaded, skipping this clear would list four names after the
                // reload.
                bankNames.clear();
                RequestHelper.requestTimestamp(handler, 0);
                loadingDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        // First load: a timestamp request with code 0, the code that precedes the confirm query;
        // onConfirmLoaded dismisses the dialog shown here.
        RequestHelper.requestTimestamp(handler, 0);
        loadingDialog.show();
    }

    /**
     * 提现确认查询接口--请求方法
     *
     * @param timestamp 时间戳
     */
    void requestConfirm(String timestamp) {
        // Both identifiers are read through SPUtils with "" as the default, so nothing stored
        // means empty parameters.
        String userId = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
        String uName = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("uname", uName));

        RequestHelper.request("dischargeConfirm", params, timestamp, handler, REQUEST_CONFIRM_CODE);
    }

    /**
     * 提现确认查询接口--回调方法
     *
     * @param content 回调内容
     */
    void onConfirmLoaded(String content) {
        // Dismissed first so the dialog also closes when parsing fails below.
        loadingDialog.dismiss();
        String dataString = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            dataString = jsonObject.getString("data");
        } catch (JSONException e) {
            // A body that is not JSON or has no "data" field counts as a failed load: wifiView is
            // shown and the form stays hidden.
            wifiView.setVisibility(View.VISIBLE);
            return;
        }
        // Gson maps the "data" string onto DischargeConfirm; the account and allowed amount are
        // shown as given, with a " 元" suffix.
        dischargeInfo = new Gson().fromJson(dataString, DischargeConfirm.class);
        contentScroll.setVisibility(View.VISIBLE);
        accountText.setText(dischargeInfo.getAccount() + " 元");
        freeText.setText(dischargeInfo.getAllow_sum() + " 元");

        ArrayList<Bank> banks = dischargeInfo.getBanks();
        for (int i = 0; i < banks.size(); i++)
            bankNames.add(banks.get(i).getShowname());
    }

    /**
     * 显示“银行列表”Dialog弹窗
     */
    private void showBankPicker() {
        // A new dialog and adapter are built on every click from the current bankNames, so before
        // the first successful load the list opens empty.
        Dialog dialog = new Dialog(this, R.style.mydialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.listdailog, null);
        TextView textView = (TextView) view.findViewById(R.id.texPopListTitle);
        ListView listView = (ListView) view.findViewById(R.id.lisPopListContent);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bankNames);
        textView.setText("请选择银行");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WithdrawBankClickListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 显示“提现”注意事项弹窗
     */
    void showWithdrawHint() {
        String message = "1、用户在完成身份认证、开通汇付天下托管账户、绑定银行卡后，才能申请提现；\n" + "2、如果您充入的资金用于投资，那么投资的利息和到期的本金提现全部都是免费的，但是如果您充入资金，并未用于投资，那么每笔提现，都将收取0.5%的手续费。因为第三方平台会对平台进行收费，而平台会为投资者垫付这些费用。如果您没有进行投资，那这些费用只能由您自己承担了；同时目前用户所持有资金每日可提现1次，每笔最低0.01元；\n" + "3、工作日（周六/周日/法定节假日均除外）18:00前完成申请的提现，当日审核完毕并预计于第二个工作日到账；\n" + "4、工作日18:00之后的提现申请或周六/周日/法定节假日发生的提现申请，将于下一个工作日审核并预计于第三个工作日到账，实际到账时间依据账户托管方（第三方支付平台）及提现银行而有所差异。\n" + "5、示例金融严禁信用卡充值、套现等行为，一经发现将予以处罚，包括但不限于：限制收款、冻结账户、永久停止服务，并会影响银行征信记录。\n";

        HintDialog hintDialog = new HintDialog(this, "温馨提示", message);
        hintDialog.setCloseListener(new WithdrawDismissClickListener(this, hintDialog));
        hintDialog.show();
    }

    /**
     * EditText控件修改监听类
     */
    class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Rule 1 allows at most two decimal places. For "12.345", the length 6 minus 1 minus
            // the dot index 2 gives 3, which is above 2, so the text is cut to "12.34" and the
            // cursor is put at its end.
            if (charSequence.toString().contains(".")) {
                if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                    charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                    // setText makes this watcher run again on the cut text, so the rules below
                    // also apply to the new value.
                    amountInput.setText(charSequence);
                    amountInput.setSelection(charSequence.length());
                }
            }

            // Rule 2: substring(0) is the whole trimmed text, so only an input of exactly "."
            // becomes "0.", with the cursor after both characters.
            if (charSequence.toString().trim().substring(0).equals(".")) {
                charSequence = "0" + charSequence;
                amountInput.setText(charSequence);
                amountInput.setSelection(2);
            }

            // Rule 3: a leading 0 may be followed only by "."; e.g. "05" is reset to "0" with the
            // cursor after it, while "0.5" is kept.
            if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                if (!charSequence.toString().substring(1, 2).equals(".")) {
                    amountInput.setText(charSequence.subSequence(0, 1));
                    amountInput.setSelection(1);
                }
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {}
    }

    /**
     * 校验输入金额
     *
     * @return 校验结果，true：成功，false：失败
     */
    boolean validateAmount() {
        // Checks, in order, that a bank is selected, that the amount is non-empty and that the
        // amount does not exceed the balance; each failure shows its own toast and falls through
        // to false.
        if (selectedBank == null)
            ToastUtlis.showShort(this, "请选择银行卡");
        else {
            String amount = amountInput.getText().toString().trim();
            if (TextUtils.isEmpty(amount))
                ToastUtlis.showShort(this, "请输入取款金额");
            else if (Float.parseFloat(dischargeInfo.getAccount().replaceAll(",", "")) < Float.parseFloat(amount)) {
                ToastUtlis.showShort(this, "余额不足，请重新输入");
                amountInput.setText("");
            } else
                return true;
        }
        return false;
    }

    /**
     * 提交提现申请--请求方法
     *
     * @param timestamp 时间戳
     */
    void submitWithdraw(String timestamp) {
        String userId = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
        String uName = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
        String bankName = selectedBank.getBankname();
        String bankCode = selectedBank.getBankcode();
        String bankId = selectedBank.getBankid();
        // The amount passed validateAmount, so it is non-empty and a number; it is sent as typed,
        // in plain decimal form, e.g. 1234567.89 stays "1234567.89".
        String amount = new BigDecimal(amountInput.getText().toString().trim()).toPlainString();

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("uname", uName));
        params.add(new BasicNameValuePair("bankname", bankName));
        params.add(new BasicNameValuePair("bankcode", bankCode));
        params.add(new BasicNameValuePair("bankid", bankId));
        params.add(new BasicNameValuePair("account", amount + ""));

        // The signature is computed from the "createDischarge" name, these six parameters and the
        // timestamp, and the URL below carries the same values.
        String sign = SignUtils.sign("createDischarge", params, timestamp);

        // uname and the three bank fields are percent-encoded with Uri.encode, while userid,
        // account and sign are appended as they are.
        String webURL = AppConfig.getServer() + "/AppApi3/createDischarge" + "?userid=" + userId + "&uname="
                + Uri.encode(uName) + "&bankname=" + Uri.encode(bankName) + "&bankcode="
                + Uri.encode(bankCode) + "&bankid=" + Uri.encode(bankId)
                + "&account=" + amount + "&sign=" + sign;

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", webURL);
        intent.putExtra("title", "提现");
        loadingDialog.dismiss();
        TalkingDataAppCpa.onCustEvent3();
        // Launched for a result, so onActivityResult can reload after the withdrawal page closes.
        startActivityForResult(intent, WEB_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 reloads, with a new timestamp request with code 0 and an emptied bank
        // list and amount. RESULT_OK (-1) and RESULT_CANCELED (0) leave the screen as it was.
        if (1 == resultCode) {
            RequestHelper.requestTimestamp(handler, 0);
            bankNames.clear();
            amountInput.setText("");
            loadingDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Cleared on every resume, including the first start and the return from the web page, so
        // a bank must be picked again before validateAmount lets a submission through.
        selectedBank = null;
    }
}
