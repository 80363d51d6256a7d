/*
 * Drives a recharge screen: it asks RequestHelper for a timestamp, reporting to the handler set in
 * initHandler, then fills the balance, bank row and bank list from the JSON passed to
 * showChargeInfo. The user picks a bank, or gets the single quick card, and types an amount that
 * AmountWatcher keeps to two decimals. Pressing recharge runs checkInput, then either requests a
 * new timestamp tagged QUICK_REQUEST or first shows the notice as an agreement. showChargeInfo,
 * submitConfirm and openCreateCharge are never called inside this class, so the handler and
 * listeners drive them. openCreateCharge signs a createCharge URL and opens it in WebViewActivity,
 * and a result code of 1 reloads the page.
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
import com.renmelor.rongbeiwang.model.Charge;
import com.renmelor.rongbeiwang.model.ChargeBank;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.renmelor.rongbeiwang.view.ConfirmDialog;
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
 * 充值界面
 * 
 */
public class ChargeActivity extends BaseActivity {

	static final String TAG = ChargeActivity.class.getSimpleName();

	/**
	 * Request codes tag each RequestHelper call so its response can be told apart; the first load
	 * uses the plain code 0, and WEB_REQUEST is passed when the web page is started for a result.
	 */
	static final int WEB_REQUEST = 1;// web请求
	/** 确认支付请求 */
	static final int CONFIRM_REQUEST = 10;
	/** 快捷支付请求 */
	static final int QUICK_REQUEST = 11;

	TextView titleView;
	ImageButton backButton;

	ScrollView scrollView;
	/** 余额 */
	TextView accountView;
	/** 选择银行 */
	LinearLayout bankLayout;
	/** 银行名称 */
	TextView bankNameView;
	/** 金额输入框 */
	EditText amountInput;
	/** 银行限额 */
	TextView errorView;
	/** 快捷充值 */
	Button rechargeButton;
	/** 充值说明 */
	Button hintButton;

	LoadingDialog loadingDialog;

	/** 充值信息 */
	Charge charge;

	/** 当前选中的银行 */
	ChargeBank selectedBank;

	/** 无网络视图 */
	View wifiView;

	/** 重试按钮 */
	Button retryButton;

	/**
	 * showChargeInfo appends to this list and showBankDialog shows it, so every reload clears it
	 * first, or names would repeat.
	 */
	ArrayList<String> bankNames = new ArrayList<String>();

	/**
	 * The same text serves as the hint dialog body and as the agreement shown before a non-quick
	 * charge.
	 */
	String chargeNotice = "1、投资人充值过程全程免费，不收取任何手续费；"
			+ "\n2、最低充值金额应大于等于1元；"
			+ "\n3、手机端充值为快捷充值，快捷充值后自动绑定该卡为快捷充值卡和提现卡；"
			+ "\n4、如需网银充值请进入官网操作；"
			+ "\n5、只能绑定一张银行卡作为快捷卡，且只可以提现到该快捷卡，一经绑定，其余银行卡自动解绑；"
			+ "\n6、您绑定快捷卡的身份证和手机信息，必须和您在汇付天下的身份证和手机信息保持一致；"
			+ "\n7、为了您的资金安全，更换快捷卡需求人工审核，请选择常用的银行卡为快捷卡；"
			+ "\n8、充值期间，请勿关闭浏览器，待充值成功后，所充资金才能入账，如有疑问，请联系客服；"
			+ "\n9、快捷支付服务由汇付天下支付提供。\n";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any screen started for a result that returns 1
		// triggers a full reload; the amount and bank names are reset so the new data replaces the
		// old.
		if (1 == resultCode) {// 刷新数据
			RequestHelper.requestTimestamp(handler, 0);
			bankNames.clear();
			amountInput.setText("");
			loadingDialog.show();
		}
	}

	@Override
	public void initHandler() {
		// Every request below reports to this handler, so it must exist before the first request
		// is made.
		handler = new ChargeHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_recharge);
		backButton = (ImageButton) findViewById(R.id.imgBack);

		titleView = (TextView) findViewById(R.id.texMenuTitle);
		titleView.setText("快捷充值");
		backButton.setVisibility(View.VISIBLE);

		scrollView = (ScrollView) findViewById(R.id.scrRecD);
		accountView = (TextView) findViewById(R.id.textRecAcc);
		bankLayout = (LinearLayout) findViewById(R.id.linRecBank);
		bankNameView = (TextView) findViewById(R.id.textRecBanK);
		amountInput = (EditText) findViewById(R.id.ediRecInput);
		errorView = (TextView) findViewById(R.id.textRecError);
		rechargeButton = (Button) findViewById(R.id.butRec);
		hintButton = (Button) findViewById(R.id.butRecHint);

		// The form stays hidden until showChargeInfo has data to put in it.
		scrollView.setVisibility(View.GONE);

		wifiView = findViewById(R.id.rechargeWifi);
		retryButton = (Button) findViewById(R.id.butTryAgain);

		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		amountInput.addTextChangedListener(new AmountWatcher());
		rechargeButton.setOnClickListener(this);
		hintButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		amountInput
				.setOnFocusChangeListener(new ChargeFocusChangeListener(this));
	}

	@Override
	public void initListeners() {
		// The load starts with a timestamp request tagged 0; the loading dialog is dismissed in
		// showChargeInfo.
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:// 返回
			finish();
			break;
		// The bank row only gets this listener in non-quick mode, so this case only fires there.
		case R.id.linRecBank:// 选择银行
			TCAgent.onEvent(this, "选择银行卡");
			showBankDialog();
			break;
		case R.id.butRec:// 充值
			if (checkInput()) {
				// An is_quick value other than 0 or 1 does nothing here.
				if (1 == charge.getIs_quick()) {// 快捷充值
					TCAgent.onEvent(this, "确认充值");
					// A fresh timestamp is fetched first; the QUICK_REQUEST tag tells the handler
					// which step comes next.
					RequestHelper.requestTimestamp(handler, QUICK_REQUEST);
					loadingDialog.show();
				} else if (0 == charge.getIs_quick()) {// 显示充值协议
					showAgreement();
				}
			}
			break;
		case R.id.butRecHint:// 充值说明
			showChargeHint();
			break;
		case R.id.butTryAgain:// 重试
			// Like onActivityResult, names are cleared because showChargeInfo appends to the list.
			bankNames.clear();
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Expects a JSON object whose "data" field Gson maps onto Charge; if that field can't be read,
	 * the offline view is shown and the earlier charge is kept.
	 */
	void showChargeInfo(String data) {
		loadingDialog.dismiss();
		scrollView.setVisibility(View.VISIBLE);
		String chargeData = null;
		try {
			JSONObject obj = new JSONObject(data);
			chargeData = obj.getString("data");
		} catch (JSONException e) {
			wifiView.setVisibility(View.VISIBLE);
			return;
		}
		charge = new Gson().fromJson(chargeData, Charge.class);
		accountView.setText(charge.getAccount() + " 元");
		// In quick mode the first bank is taken as chosen and the row gets no picker; with db
		// "5000" and lj "50000" the line reads "单笔限额5000，单卡累计限额50000".
		if (1 == charge.getIs_quick()) {// 快捷充值，不需要显示下拉框
			TCAgent.onEvent(this, "选择银行卡");
			selectedBank = charge.getBanks().get(0);
			bankNameView.setText(charge.getBanks().get(0).getName());
			String singleLimit = charge.getBanks().get(0).getDb();
			String cumulativeLimit = charge.getBanks().get(0).getLj();
			errorView.setText("单笔限额" + singleLimit + "，单卡累计限额"
					+ cumulativeLimit);
		} else if (0 == charge.getIs_quick()) {// 可选择银行
			bankLayout.setOnClickListener(this);
			bankNameView.setText("");
			errorView.setText("");
		}

		// Names are added in the order of charge.getBanks(), so a list position matches an index
		// in that list.
		ArrayList<ChargeBank> banks = charge.getBanks();
		for (int i = 0; i < banks.size(); i++) {
			bankNames.add(banks.get(i).getName());
		}
	}

	/**
	 * 显示银行下拉列表框
	 */
	private void showBankDialog() {
		// The dialog is handed to the item listener together with this activity, so picking a name
		// can act on both.
		final Dialog dialog = new Dialog(this, R.style.mydialog); // 自定义dialog
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.listdailog, null);
		TextView title = (TextView) dialogView
				.findViewById(R.id.texPopListTitle);
		ListView bankListView = (ListView) dialogView
				.findViewById(R.id.lisPopListContent);

		// The adapter holds bankNames itself, so it shows whatever the last load put in it.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, bankNames);
		title.setText("请选择银行");
		bankListView.setAdapter(adapter);
		bankListView.setOnItemClickListener(new ChargeBankClickListener(this, dialog));

		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Checks the input: a bank must be chosen and the amount must be at
	 * least 1. It shows a toast for the first rule that fails.
	 */
	boolean checkInput() {
		boolean valid = false;
		if (selectedBank == null) {
			ToastUtlis.showShort(this, "请选择充值银行");
		} else {
			String amount = amountInput.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				ToastUtlis.showShort(this, "请输入充值金额");
			} else if (1 > Float.parseFloat(amount)) {
				ToastUtlis.showShort(this, "充值金额至少为1元");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * The timestamp comes from the server response handled in ChargeHandler; only userid, uname and
	 * charge_way are posted.
	 */
	void submitConfirm(String timestamp) {
		// User id and name are read through SPUtils, with an empty string when a key is absent.
		String userId = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_3", "");
		String userName = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_1", "");

		// Both charge requests send the same fixed charge_way of "3".
		String charge_way = "3";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("uname", userName));
		params.add(new BasicNameValuePair("charge_way", charge_way));

		// CONFIRM_REQUEST tags the response so the handler can tell it from the timestamp replies.
		RequestHelper.request("chargeConfirm", params, timestamp, handler,
				CONFIRM_REQUEST);
	}

	void openCreateCharge(String timestamp) {
		String userId = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_3", "");
		String userName = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_1", "");
		// selectedBank must be set here, which checkInput checked before this path started.
		String bankname = selectedBank.getBankname();
		// The typed amount in plain decimal form is what gets signed and sent.
		String account = new BigDecimal(amountInput.getText().toString()
				.trim()).toPlainString();
		String charge_way = "3";

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("uname", userName));
		params.add(new BasicNameValuePair("bankname", bankname));
		params.add(new BasicNameValuePair("account", account + ""));
		params.add(new BasicNameValuePair("charge_way", charge_way));
		// The signature covers the raw values in this order together with the timestamp; the URL
		// carries the sign but not the timestamp.
		String sign = SignUtils.sign("createCharge", params, timestamp);

		// Names are URL-encoded in the query; the signature covers them as they are.
		String url = AppConfig.getServer() + "/AppApi3/createCharge"
				+ "?userid="
				+ userId
				+ "&uname="
				+ Uri.encode(userName)
				+ "&bankname="
				+ Uri.encode(bankname)
				+ "&account="
				+ account
				+ "&charge_way="
				+ charge_way
				+ "&sign=" + sign;

		// WebViewActivity gets the URL and title as extras, and WEB_REQUEST lets onActivityResult
		// reload once it returns.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "充值");
		TalkingDataAppCpa.onCustEvent1();
		// Closes the loading dialog left open since the recharge press started this path.
		loadingDialog.dismiss();
		startActivityForResult(intent, WEB_REQUEST);
	}

	/**
	 * 充值提示
	 */
	void showChargeHint() {
		HintDialog dialog = new HintDialog(this, "温馨提示", chargeNotice);
		// The close listener gets the dialog so it can act on that same instance.
		dialog.setCloseListener(new ChargeDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * 充值协议
	 */
	void showAgreement() {
		// Only the positive button is set, and its listener is given this activity to continue the
		// charge after the user agrees.
		new ConfirmDialog.Builder(ChargeActivity.this).setMessage(chargeNotice)
				.setPositiveButton("同意并继续充值", new ChargeConfirmClickListener(this))
				.create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent pause and resume are kept paired with the activity lifecycle.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Every resume drops a picked bank, so returning from another screen forces a new choice
		// before checkInput passes; quick mode keeps its only card, as its row has no picker.
		selectedBank = (charge != null && 1 == charge.getIs_quick()) ? charge.getBanks().get(0) : null;
	}

	/**
	 * Rewrites the amount as it is typed: at most two decimals, a lone dot becomes "0.", and a
	 * leading zero can only be followed by a dot. Each setText runs this watcher again, but the
	 * rewritten text needs no change, so it stops there.
	 */
	class AmountWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().contains(".")) {
				// For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3 > 2, so the text becomes
				// "12.34" with the cursor at the end.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					amountInput.setText(s);
					amountInput.setSelection(s.length());
				}
			}
			// A lone "." becomes "0." with the cursor after the dot.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				amountInput.setText(s);
				amountInput.setSelection(2);
			}

			// "05" has a second character that is not a dot, so it is cut back to "0"; "0.5" is
			// left alone.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					amountInput.setText(s.subSequence(0, 1));
					amountInput.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

}
