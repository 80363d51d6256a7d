/*
 * Shows the user's bank cards and offers to bind a new one online. Loading, retry and adding a
 * card each begin by asking RequestHelper for a timestamp through BanksHandler, tagged with a
 * request code. requestBanks sends "getBanks" with the stored user id, showBanks parses the
 * response's "data" array into Bank objects, and startOnlineBinding opens WebViewActivity on a
 * signed "createBanks" URL. showBanks also decides whether the add-card entry and the quick-card
 * title are visible, then resizes the list to fit its rows.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.BankListAdapter;
import com.renmelor.rongbeiwang.model.Bank;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡界面
 ***/
public class BanksActivity extends BaseActivity {
	/**
	 * Codes that tag the handler's replies; code 0 is used for the first load and for retry.
	 */
	static final int REQUEST_GET_BANKS = 10;// 请求银行卡列表请求码
	static final int REQUEST_ADD_BANK = 11;// 请求添加银行卡请求码
	static final String TAG = BanksActivity.class.getSimpleName();
	ImageButton backButton;// 后退按钮
	TextView titleText;// 标题
	TextView noBankText;// 暂未绑定银行卡
	ListView bankList;// 银行卡列表
	TextView addBankText;// 添加银行卡文本
	LinearLayout addBankLayout;// 添加银行卡布局
	LinearLayout addBankHintLayout;// 提示布局
	LinearLayout banksLayout;// 银行卡布局
	TextView banksTitleText;//银行卡布局标题
	LoadingDialog loadingDialog;// 加载对话框
	View wifiView;// 网络提示布局
	Button tryAgainButton;// 重试按钮
	String pendingData = "";
	
	@Override
	public void initHandler() {
		handler = new BanksHandler(this);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_banks);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("我的银行卡");
		noBankText = (TextView) findViewById(R.id.textHavaNoBank);
		bankList = (ListView) findViewById(R.id.lisBank);
		addBankLayout = (LinearLayout) findViewById(R.id.linAddBank);
		addBankHintLayout = (LinearLayout) findViewById(R.id.linAddBankHint);
		banksLayout = (LinearLayout) findViewById(R.id.linBanks);
		// Stays invisible, though it still takes its space, until showBanks has a response to
		// show.
		banksLayout.setVisibility(View.INVISIBLE);
		loadingDialog = new LoadingDialog(this);
		addBankText = (TextView) findViewById(R.id.texAddBank);
		wifiView = findViewById(R.id.viewBanksWifi);
		tryAgainButton = (Button) findViewById(R.id.butTryAgain);
		banksTitleText = (TextView) findViewById(R.id.textBanksTitle);
	}
	
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		addBankLayout.setOnClickListener(this);
		tryAgainButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linAddBank:// 添加银行卡
			// Adding a card only requests a timestamp; unlike retry, it shows no loading dialog.
			RequestHelper.requestTimestamp(handler, REQUEST_ADD_BANK);
			break;
		case R.id.imgBack:// 返回
			finish();
			break;
		case R.id.butTryAgain:// 重试按钮
			// Repeats the request made by initData.
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}
	
	/** 请求银行列表数据 */
	void requestBanks(String timestamp) {
		// 用户id
		String userid = (String) SPUtils.get(this,"RONGBEIWANG_APP_CONTENT_3", "");
		//进行签名数据准备
		//参数列表
		ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		//装配参数
		paramsList.add(new BasicNameValuePair("userid", userid));
		//请求数据
		RequestHelper.request("getBanks", paramsList,timestamp, handler, REQUEST_GET_BANKS);
	}
	
	/** 展示银行卡列表 */
	void showBanks(String result) {
		banksLayout.setVisibility(View.VISIBLE);
		loadingDialog.dismiss();
		JSONArray banksJsonArray = null;
		try {
			// If the response is not JSON or has no "data" array, the exception is caught and
			// banksJsonArray stays null, which is then handled as having no cards.
			banksJsonArray = new JSONObject(result).getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (banksJsonArray == null) {// 没有银行卡
			addBankText.setVisibility(View.VISIBLE);
		} else {// 有银行卡
			Gson gson = new Gson();
			ArrayList<Bank> banks = new ArrayList<Bank>();
			try {
				//解析数据
				for (int i = 0; i < banksJsonArray.length(); i++) {
					// Each element is turned back into a JSON string and parsed into a Bank; a
					// parse failure ends the loop but keeps the cards read before it.
					banks.add(gson.fromJson(banksJsonArray.getString(i),Bank.class));
				}
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With an empty array no adapter is set and addBankText keeps its current visibility,
			// while the checks below still run.
			if (banks.size() != 0) {
				//构建适配器
				BankListAdapter adapter = new BankListAdapter(this, banks);
				bankList.setAdapter(adapter);
				addBankText.setVisibility(View.GONE);
			}
			// Five or more cards hide the add entry; fewer cards show it.
			if (banks.size() >= 5) {// 银行卡最多不得超过5张
				addBankLayout.setVisibility(View.GONE);
			}else{
				addBankLayout.setVisibility(View.VISIBLE);
			}
			//只有一张快捷卡时隐藏添加入口
			if(banks.size() == 1&&"1".equals(banks.get(0).getIs_quick())){
				// This check runs after the count check so it can override it: one card with
				// is_quick "1" hides the add entry that the count check just showed, and reveals
				// the section title.
				addBankLayout.setVisibility(View.GONE);
				banksTitleText.setVisibility(View.VISIBLE);
			}else{
				banksTitleText.setVisibility(View.GONE);
			}
			// Must follow setAdapter, since resizeBankList returns without changing anything when
			// the list has no adapter.
			resizeBankList();
		}
	}
	
	/** 开启在线绑定银行卡 */
	void startOnlineBinding(String timestamp) {
		// 用户id
		String userid = (String) SPUtils.get(this,"RONGBEIWANG_APP_CONTENT_3", "");
		// 用户姓名
		String uname = (String) SPUtils.get(this,"RONGBEIWANG_APP_CONTENT_1", "");
		
		//参数列表
		ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		//装配参数
		paramsList.add(new BasicNameValuePair("userid", userid));
		// These are the same parameters that SignUtils signs below; the URL then Uri-encodes
		// uname, but the signature is computed from the raw text, and userid and the signature are
		// appended as they are.
		paramsList.add(new BasicNameValuePair("uname", uname));
		
		//添加签名
		String signStr = SignUtils.sign("createBanks", paramsList,timestamp);
		
		// 拼接请求参数
		String url = AppConfig.getServer() + "/AppApi3/createBanks" + "?userid=" + userid+ "&uname=" + Uri.encode(uname) + "&sign=" + signStr;
		
		// 打开网页界面
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "在线绑卡");
		startActivity(intent);
	}
	
	/** 设置ListView高度 */
	public void resizeBankList() {
		// Sizes the list in the same way as the plan list: each row is measured unconstrained and
		// the heights are summed with the dividers, so 2 rows of 100 px with a 1 px divider give
		// 201 px.
		ListAdapter adapter = bankList.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, bankList);
			// 计算子项View的高度
			v.measure(0, 0);
			totalHeight += v.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = bankList.getLayoutParams();
		layoutParams.height = totalHeight
				+ (bankList.getDividerHeight() * (adapter.getCount() - 1));
		bankList.setLayoutParams(layoutParams);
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
	}
}
