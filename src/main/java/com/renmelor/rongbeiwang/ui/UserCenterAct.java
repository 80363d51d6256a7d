/*
 * Drives the personal-center screen, and the stored user id (preference key
 * RONGBEIWANG_APP_CONTENT_3) decides whether it shows the logged-out prompt or the asset summary.
 * Network work has two steps: RequestHelper.requestTimestamp is given the handler and a request
 * code, and the methods that take a timestamp then build signed requests. onAccountLoaded and
 * handleLogon parse the JSON responses. The account field is shared by the click handlers and
 * stays null until a load succeeds, so several actions do nothing before then. The open-account
 * page runs in a web view started for a result.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.renmelor.rongbeiwang.adapter.UserCenterAdapter;
import com.renmelor.rongbeiwang.model.Account;
import com.renmelor.rongbeiwang.model.UserLogon;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class UserCenterAct extends BaseActivity {

	static final String SIMPLE_NAME = UserCenterAct.class.getSimpleName();
	
	ImageView messageIcon;//消息图标
	ImageView logonIcon;//登录图标
	TextView logonText;//登录
	
	ImageButton toSumButton;//总资产
	LinearLayout toSumLayout;
	TextView futureNumText;//待收
	TextView futureHintText;
	ImageButton toFutureButton;
	
	TextView unreadText;
	
	LinearLayout logonLayout;//未登录显示
	LinearLayout sumLayout;//总资产
	LinearLayout futureLayout;//待收
	
	
	TextView assetsText;//总资产
	TextView incomeText;
	TextView refurbishText;
	GridView gridView;

	View wifiView;
	Button retryButton;
	
	LoadingDialog loadingDialog;
	TextView titleView;
	
	/**
	 * Last successfully parsed account. It stays null until a getAccount response parses, and the
	 * click handlers and showOpenAccountDialog read it.
	 */
	Account account;
	
	static final int REQUEST_INVITE = 11;
	static final int REQUEST_OPEN_ACCOUNT = 12;
	/**
	 * Code handed to requestTimestamp after a returning activity reports result code 1, so that
	 * the user check can start.
	 */
	private static final int REQUEST_CHECK_USER = 13;
	private static final int REQUEST_CHECK_USER_RESULT = 14;
	
	/**
	 * REQUEST_CREATE_HF_USER is the request code of the open-account web view, and
	 * REQUEST_GET_ACCOUNT tags the getAccount request so its reply can be told apart.
	 */
	static final int REQUEST_CREATE_HF_USER = 0x01;
	static final int REQUEST_GET_ACCOUNT = 0x0A;
	
	@Override
	public void initHandler() {
		// Every RequestHelper call in this class passes this handler.
		handler = new UserCenterHandler(this);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_usercenter);
		messageIcon = (ImageView) findViewById(R.id.imgMenuMessage);
		logonIcon = (ImageView) findViewById(R.id.imgUserCenterLogon);
		logonText = (TextView) findViewById(R.id.texUserCenterLogon);
		toSumButton = (ImageButton) findViewById(R.id.imgUserToSum);
		toSumLayout = (LinearLayout) findViewById(R.id.linUserToSum);
		futureNumText = (TextView) findViewById(R.id.texUserFutureNum);
		futureHintText = (TextView)findViewById(R.id.texUserFutureHint);
		toFutureButton = (ImageButton) findViewById(R.id.imgUserToFuture);
		logonLayout = (LinearLayout) findViewById(R.id.linUserCenterLogon);
		sumLayout = (LinearLayout) findViewById(R.id.linUserCenterSum);
		futureLayout = (LinearLayout) findViewById(R.id.linUserFuture);
		
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		titleView.setText(getResources().getString(R.string.usercenter_title));
		assetsText = (TextView) findViewById(R.id.textUserAssets);
		incomeText = (TextView) findViewById(R.id.textUserIncome);
		refurbishText = (TextView) findViewById(R.id.textRefurbish);
		gridView = (GridView) findViewById(R.id.gridUser9);
		wifiView = findViewById(R.id.userWifi);
		retryButton = (Button) findViewById(R.id.butTryAgain);
		unreadText = (TextView) findViewById(R.id.textUserXX);
		
		// Shown before each timestamp request and dismissed once a response has been parsed.
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initListeners() {
		refurbishText.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		toSumButton.setOnClickListener(this);
		toFutureButton.setOnClickListener(this);
		toSumLayout.setOnClickListener(this);
		futureLayout.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		logonIcon.setOnClickListener(this);
		logonText.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		// Grid taps use their own listener because the grid reports an item position rather than a
		// view id.
		gridView.setOnItemClickListener(new GridItemClickListener());
	}
	
	
	@Override
	public void onClick(View view) {
		Intent intent;
		
		switch (view.getId()) {
		case R.id.imgUserCenterLogon:
		case R.id.texUserCenterLogon:
			intent = new Intent(UserCenterAct.this, LogonAndSignAct.class);
			startActivity(intent);
			break;
		case R.id.imgUserToSum:
		case R.id.linUserToSum:
			// Ignored until the account has loaded, because TotalAssectActivity reads its fields
			// from the account extra.
			if (null != account) {
				intent = new Intent(UserCenterAct.this, TotalAssectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("account", account);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.imgUserToFuture:
		case R.id.linUserFuture:
			if (null == account) {
				break;
			}
			// Type 1 or 2 opens the pending-income list with the same type, and type 3 opens the
			// reward details. Any other value does nothing.
			int expect_type = account.getExpect_type();
			if (1 == expect_type || 2 == expect_type) {
				intent = new Intent(UserCenterAct.this, FutureActivity.class);
				intent.putExtra("expect_type", expect_type);
				startActivity(intent);
			} else if (3 == expect_type){
				intent = new Intent(UserCenterAct.this, RewardListAct.class);
				String rewardSum = account.getReward_sum();
				intent.putExtra("rewardSum", rewardSum);
				startActivity(intent);
			}
			break;
		case R.id.imgMenuMessage:
			// Hides the unread badge at once. onResume also hides it, and onAccountLoaded shows it
			// again if the server still reports unread messages.
			unreadText.setVisibility(View.GONE);
			intent = new Intent(UserCenterAct.this, MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.butTryAgain://重试
			// Retry restarts the account load from the timestamp step, using the same request code
			// 0 as initData and onResume.
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		// An empty user id means no one is logged in, so nothing is requested.
		String userId = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_3", "");
		if (!TextUtils.isEmpty(userId)) {
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Runs on every return to this screen, so the layout switches between the logged-out and
		// logged-in states, and a logged-in user's account is reloaded each time.
		String userId = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_3", "");
		unreadText.setVisibility(View.GONE);
		if (TextUtils.isEmpty(userId)) {
			messageIcon.setVisibility(View.GONE);
			logonLayout.setVisibility(View.VISIBLE);
			sumLayout.setVisibility(View.GONE);
			UserCenterAdapter adapter = new UserCenterAdapter(this, false);
			gridView.setAdapter(adapter);
		}else {
			messageIcon.setVisibility(View.VISIBLE);
			logonLayout.setVisibility(View.GONE);
			sumLayout.setVisibility(View.VISIBLE);
			UserCenterAdapter adapter = new UserCenterAdapter(this, true);
			gridView.setAdapter(adapter);
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
		}
	}
	
	
	/**
	 * 请求账户资产
	 * @param timestamp
	 */
	void requestAccount(String timestamp) {
		
		// Sends the stored user id as the only parameter of the getAccount call.
		String userId = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_3", "");
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userId));
		RequestHelper.request("getAccount", nameValuePairs, timestamp, handler, REQUEST_GET_ACCOUNT);
	}
	
	void onAccountLoaded(String result) {
		Log.d(SIMPLE_NAME, result);
		String dataJson = null;
		try {
			// The account body is the JSON under "data", and Gson maps it onto Account. A
			// JSONException is only printed, and any earlier account stays in place.
			JSONObject jsonObject = new JSONObject(result);
			dataJson = jsonObject.getString("data");
			Gson jsonParser = new Gson();
			account = jsonParser.fromJson(dataJson, Account.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null here means no account has parsed in this response or any earlier one. The network
		// error view is shown, and the method returns before the dialog dismissal at the end.
		if (null == account) {
			wifiView.setVisibility(View.VISIBLE);
			return;
		}
		
		assetsText.setText(account.getAccount_sum());
		incomeText.setText(account.getTotal_invest());
		
		int expect_type = account.getExpect_type();
		// Example: expect_type 3 shows the reward sum with a fixed label, while 1 or 2 shows the
		// server's expected amount and description. Any other value leaves both texts unchanged.
		if (1 == expect_type || 2 == expect_type) {
			String expectMoney = account.getExpect_money();
			String expectDes = account.getExpect_des();
			futureNumText.setText(expectMoney);
			// The concatenation turns a null description into the text "null" instead of passing
			// null.
			futureHintText.setText(expectDes + "");
		} else if(3 == expect_type){//3表示奖励金
			String rewardSum = account.getReward_sum();
			futureNumText.setText(rewardSum);
			futureHintText.setText("奖励金");
		}
		// The unread count arrives as a string: "0" hides the badge and "2" shows it. A null or
		// non-numeric value throws here.
		if (Float.parseFloat(account.getNoreadnum()) > 0) {
			unreadText.setVisibility(View.VISIBLE);
		}else {
			unreadText.setVisibility(View.GONE);
		}
		
		loadingDialog.dismiss();
	}
	
	String getGreeting() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		String hour = simpleDateFormat.format(date);
		String greeting = "";
		Integer parseInt = Integer.valueOf(simpleDateFormat.format(date));
		
		// Only the 24-hour hour is compared, and each lower bound is exclusive. For example, hour
		// 7 gives the morning greeting, hour 6 falls through to the last branch, and hour 14 gives
		// the afternoon one.
		if (parseInt > 6 && parseInt <= 8) {
			greeting = "早晨好";
		} else if(parseInt > 8 && parseInt <= 11) {
			greeting = "上午好";
		} else if (parseInt > 11 && parseInt <= 13) {
			greeting = "中午好";
		} else if (parseInt > 13 && parseInt <= 18) {
			greeting = "下午好";
		} else {
			greeting = "晚上好";
		}
		
		return greeting;
	}
	
	/**
	 * 好友邀请
	 */
	final void requestInvite(String timestamp) {
		
		// The stored user name and password are signed together with the return address hdurl for
		// userNoLoginForHd. The signature covers the raw values, while the body carries them
		// URL-encoded.
		String userName = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_1", "");
		String userPwd = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_2", "");
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();//签名需要的参数
		nameValuePairs.add(new BasicNameValuePair("uname", userName));
		nameValuePairs.add(new BasicNameValuePair("pass", userPwd));
		nameValuePairs.add(new BasicNameValuePair("hdurl", AppConfig.getServer() + "/WeiXinUserCenter/wxlogin?from=app"));
		String sign = SignUtils.sign("userNoLoginForHd", nameValuePairs, timestamp);
		StringBuilder builder = new StringBuilder();
		// The account goes in the body of a POST, so the password stays out of the page's address.
		builder.append("uname=").append(Uri.encode(userName))
		.append("&pass=").append(Uri.encode(userPwd))
		.append("&hdurl=").append(Uri.encode(AppConfig.getServer() + "/WeiXinUserCenter/wxlogin?from=app"))
		.append("&sign=").append(sign);
		
		// WebViewActivity posts postData to the url extra when both extras are present, and takes
		// the page title from the title extra.
		Intent intent = new Intent(UserCenterAct.this, WebViewActivity.class);
		intent.putExtra("url", AppConfig.getServer() + "/AppApi3/userNoLoginForHd");
		intent.putExtra("postData", builder.toString());
		intent.putExtra("title", "邀请好友");
		startActivity(intent);
	}
	
	/**
	 * 显示未开户对话框
	 */
	void showOpenAccountDialog() {
		// Only a status of 0 shows the dialog, and any other status makes the call do nothing.
		// account must be non-null here.
		if (account.getHfstatus() == 0) {
			SelectDialog.Builder builder = new SelectDialog.Builder(UserCenterAct.this);
			builder.setMessage("你尚未开户，请先开户")
			.setPositiveButton("开户", new OpenAccountClickListener(UserCenterAct.this))
			.setNegativeButton("取消", new CancelClickListener(UserCenterAct.this));
			Dialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * 请求开户
	 * @param timestamp
	 */
	void requestCreateHfUser(String timestamp) {
		// Builds a GET address for createHfUser whose query repeats the signed userid and uname.
		// The user id is appended as is, and only the name is URL-encoded.
		String userId = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_3", "");
		String userName = (String)SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_1", "");
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userId));
		nameValuePairs.add(new BasicNameValuePair("uname", userName));
		String sign = SignUtils.sign("createHfUser", nameValuePairs, timestamp);
		StringBuilder builder = new StringBuilder();
		builder.append(AppConfig.getServer() + "/AppApi3/createHfUser").append("?")
		.append("userid=").append(userId)
		.append("&uname=").append(Uri.encode(userName))
		.append("&sign=").append(sign);
		Intent intent = new Intent(this, WebViewWinAct.class);	
		intent.putExtra("url", builder.toString());
		intent.putExtra("title", "开户");
		loadingDialog.dismiss();
		// Started for a result so that onActivityResult runs when the web view closes.
		startActivityForResult(intent, REQUEST_CREATE_HF_USER);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any activity started for a result that returns code 1
		// starts the user check. WebViewActivity returns 1 whenever it is closed with back.
		if (1 == resultCode) {
			RequestHelper.requestTimestamp(handler, REQUEST_CHECK_USER);
			loadingDialog.show();
		}
	}
	
	
	/**
	 * 验证用户
	 * @param timestamp
	 */
	final void requestCheckUser(String timestamp) {
		String userName = (String)SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_1", "");
		String userPwd = (String) SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_2", "");
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();//签名需要的参数
		nameValuePairs.add(new BasicNameValuePair("uname", userName));
		nameValuePairs.add(new BasicNameValuePair("pass", userPwd));
		// Signs uname and pass, then sends the same pairs plus the signature as a POST form to
		// checkUser. The reply goes to UserCenterRequestCallback, not to the handler.
		String sign = SignUtils.sign("checkUser", nameValuePairs, timestamp);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(nameValuePairs);
		requestParams.addBodyParameter("sign", sign);
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpRequest.HttpMethod.POST, AppConfig.getServer() + "/AppApi3/checkUser", requestParams, new UserCenterRequestCallback(UserCenterAct.this));
	}
	
	/**
	 * 保存登录信息
	 */
	final void handleLogon(String result) {
		{
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Stores the user id, the open-account status and the Isphonefirst flag from the
				// "data" object, then reports the login to TalkingDataAppCpa. A JSONException
				// skips all of these, but the dialog is still dismissed.
				String string = jsonObject.getString("data");
				Gson jsonParser = new Gson();
				UserLogon userLogon = jsonParser.fromJson(string, UserLogon.class);
				SPUtils.put(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_3", userLogon.getUserid());
				SPUtils.put(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_4", userLogon.getHfstatus());
				SPUtils.put(UserCenterAct.this, "Isphonefirst", userLogon.getIsphonefirst());
				TalkingDataAppCpa.onLogin(userLogon.getUserid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		loadingDialog.dismiss();
	}
	
	
	class GridItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each tap rereads the stored id, so a logged-out user is sent to the login screen
			// whichever item was tapped.
			String userId = (String)SPUtils.get(UserCenterAct.this, "RONGBEIWANG_APP_CONTENT_3", "");
			if (TextUtils.isEmpty(userId)) {
				Intent login = new Intent(UserCenterAct.this, LogonAndSignAct.class);
				startActivity(login);
			} else {
				// Positions follow the grid order. Positions 0 and 1 need a loaded account with an
				// opened account, and the others open their screens directly.
				switch (position) {
				case 0:
					if (null == account) {
						break;
					}
					if (account.getHfstatus() == 0) {
						showOpenAccountDialog();
					} else {
						TCAgent.onEvent(UserCenterAct.this, "点击充值");
						Intent charge = new Intent(UserCenterAct.this, ChargeActivity.class);
						startActivity(charge);
					}
					break;
				case 1:
					if (null == account) {
						break;
					}
					if (account.getHfstatus() == 0) {
						showOpenAccountDialog();
					} else {
						Intent withdraw = new Intent(UserCenterAct.this, WithdrawAct.class);
						startActivity(withdraw);
					}
					break;
				case 2://账户明细
					Intent accountIntent = new Intent(UserCenterAct.this, AccountListAct.class);
					startActivity(accountIntent);
					break;
				case 3://奖励金明细
					Intent rewardIntent = new Intent(UserCenterAct.this, RewardListAct.class);
					// Passes null as the sum when the account has not loaded yet.
					String rewardSum = null == account ? null : account.getReward_sum();
					rewardIntent.putExtra("rewardSum", rewardSum);
					startActivity(rewardIntent);
					break;
				case 4:
					Intent bkIntent = new Intent(UserCenterAct.this, BKActivity.class);
					startActivity(bkIntent);
					break;
				case 5://邀请好友
					Intent inviteIntent = new Intent(UserCenterAct.this, InviteFriendsActivity.class);
					startActivity(inviteIntent);
					break;
				case 6:
					Intent investIntent = new Intent(UserCenterAct.this, RecordActivity.class);
					startActivity(investIntent);
					break;
				case 7://日历
					Intent calendarIntent = new Intent(UserCenterAct.this, CalendarAct.class);
					startActivity(calendarIntent);
					break;
				case 8:
					Intent banksIntent = new Intent(UserCenterAct.this, BanksActivity.class);
					startActivity(banksIntent);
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
		TCAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for the back key without calling the superclass, so the default back
		// handling of Activity is not started from this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}
}
