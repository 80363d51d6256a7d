/*
 * Shows one investment project's details across two vertically flung pages: an upper summary page
 * and a lower page of tabs filled from the project's description list. Loading starts in onCreate
 * with a timestamp request sent through RequestHelper to the handler; the nonce-taking methods
 * requestProjectDetail, openAccount and requestUserCheck sign or send their parameters with a
 * nonce, and showProjectDetail parses the detail reply into projectDetail and the views. The
 * invest button's text is shared state: showProjectDetail and onLogonResult set it from the
 * project status and stored login data, and InvestButtonListener picks its action by comparing
 * that text with string resources.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Details;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.model.UserLogon;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.ui.fragment.DetailsFragment;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.ShareHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.renmelor.rongbeiwang.view.DefinedScrollView;
import com.renmelor.rongbeiwang.view.SharePopupWindow;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情页面
 *
 */
public class FlingpageActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * Action of the broadcasts that detailsReceiver accepts; the receiver is registered in
	 * onCreate and unregistered in onDestroy, so only broadcasts sent while this activity exists
	 * reach it.
	 */
	public static final String DETAILS_ACTION = "com.renmelor.rongbeiwang.ui.DetailsItemActivity";

	static final String TAG = FlingpageActivity.class.getSimpleName();

	/**
	 * Static, so every instance shares one share-service object; onActivityResult asks it for a
	 * single sign-on handler matching the request code.
	 */
	private static final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");// 取得友盟分享接口实例
	// 用于处理消息，并转交以下相应方法处理
	Handler handler;
	/**
	 * Message codes passed to RequestHelper with a request; MSG_PROJECT_DETAIL tags the detail
	 * reply, MSG_OPEN_ACCOUNT the invest-button path and MSG_ACCOUNT_RETURN the reload after the
	 * account page returns.
	 */
	static final int MSG_PROJECT_DETAIL = 10;

	static final int MSG_OPEN_ACCOUNT = 11;

	static final int MSG_LOGON_RESULT = 12;

	static final int MSG_ACCOUNT_RETURN = 13;

	private int pageCount = 0;

	private LayoutInflater inflater;

	private LinearLayout pageContainer;

	private LinearLayout.LayoutParams pageParams;

	/**
	 * Upper page, inflated without a parent; initPages attaches it to the pager, and the summary
	 * text views are looked up on it.
	 */
	View pageUpView;
	
	/**
	 * Lower page holding the tab group and the fragment container.
	 */
	View pageDownView;

	DefinedScrollView pager;

	private ImageButton backButton;

	private TextView titleView;

	ImageView shareButton;

	private TextView rateView;

	private TextView cycleView;

	private TextView sumView;

	private TextView needView;

	private TextView typeView;

	private TextView shortNameView;

	private TextView endTimeView;

	private ImageView calculatorButton;

	private ProgressBar progressBar;

	private RadioGroup tabGroup;

	Button detailsButton;

	RadioButton firstTabButton;

	RadioButton secondTabButton;

	RadioButton thirdTabButton;

	RadioButton fourthTabButton;

	FrameLayout tabContainer;

	private Button investButton;

	LoadingDialog loadingDialog;

	private TextView referenceRateView;

	View wifiView;

	Button retryButton;

	/**
	 * Read from the "online_time" intent extra on each load; showProjectDetail expects a date part
	 * and a time part separated by one space.
	 */
	String onlineTime;

	/**
	 * Null until showProjectDetail parses a reply; the calculator, the invest listener and
	 * onLogonResult read it afterwards.
	 */
	public ProjectDetail projectDetail;

	static final int REQUEST_OPEN_ACCOUNT = 1;

	String onlineLabel;

	/**
	 * Must run before startLoading, which hands this handler to RequestHelper; in the other order
	 * a null handler would be passed.
	 */
	public void initHandler() {
		handler = new FlingpageHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flingpage);

		pager = (DefinedScrollView) this.findViewById(R.id.definedScrollView);
		// Kept invisible here; nothing in onCreate shows it again.
		pager.setVisibility(View.INVISIBLE);

		initViews();

		bindListeners();

		initHandler();

		startLoading();

		registerDetailsReceiver();
	}

	/**
	 * Created with the activity so the same instance is registered and later unregistered.
	 */
	private BroadcastReceiver detailsReceiver = new FlingDetleReceiver(this);

	public void registerDetailsReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FlingpageActivity.DETAILS_ACTION);
		registerReceiver(detailsReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(detailsReceiver);
	}

	/**
	 * The second argument is the message code sent with the timestamp request; 0 here, unlike the
	 * invest and account-return paths.
	 */
	public void startLoading() {
		onlineTime = getIntent().getStringExtra("online_time");
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}

	public void bindListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The invest button has its own listener, so the switch in onClick has no case for it.
		investButton.setOnClickListener(new InvestButtonListener());
		retryButton.setOnClickListener(this);
		calculatorButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(new FlingpageCheckListener(this));
	}

	/**
	 * 获取相关组件
	 */
	public void initViews() {

		// Same view as investButton, since both are found by R.id.butDetails.
		detailsButton = (Button) findViewById(R.id.butDetails);
		detailsButton.setVisibility(View.INVISIBLE);

		inflater = this.getLayoutInflater();
		
		pageUpView = inflater.inflate(R.layout.item_fling_up, null);
		
		pageDownView = inflater.inflate(R.layout.item_fling_down, null);

		backButton = (ImageButton) findViewById(R.id.imgBack);

		titleView = (TextView) findViewById(R.id.texMenuTitle);
		titleView.setText(getResources().getText(R.string.details_title));

		shareButton = (ImageView) findViewById(R.id.imgMenuMessage);
		shareButton.setImageDrawable(getResources().getDrawable(
				R.drawable.img_share));
		shareButton.setVisibility(View.VISIBLE);

		backButton.setVisibility(View.VISIBLE);

		wifiView = findViewById(R.id.flingWifi);

		retryButton = (Button) findViewById(R.id.butTryAgain);

		// Looked up on pageUpView rather than the activity because that page is not yet attached
		// to the window when this runs.
		rateView = (TextView) pageUpView.findViewById(R.id.textDetailRate);																				
		cycleView = (TextView) pageUpView.findViewById(R.id.textDetailsCycle);
																		
		sumView = (TextView) pageUpView.findViewById(R.id.textDettailsSum);																				
		needView = (TextView) pageUpView.findViewById(R.id.textDetailsNeed);																				
		shortNameView = (TextView) pageUpView.findViewById(R.id.textDetailsDB);
																			
		typeView = (TextView) pageUpView.findViewById(R.id.textDetailsType);																				
		endTimeView = (TextView) pageUpView.findViewById(R.id.textDetailsTime);		
																		
		progressBar = (ProgressBar) pageUpView.findViewById(R.id.proDetails);
		referenceRateView = (TextView) pageUpView
				.findViewById(R.id.textDetailAddRate);
		// Found in the activity layout, not on a page, so it stays reachable whichever page is
		// shown.
		calculatorButton = (ImageView) findViewById(R.id.imgFlingCalculator);

		tabGroup = (RadioGroup) pageDownView.findViewById(R.id.rgDetaile);
		tabContainer = (FrameLayout) pageDownView.findViewById(R.id.fraDetails);

		investButton = (Button) findViewById(R.id.butDetails);
		investButton.setVisibility(View.INVISIBLE);
																							

		loadingDialog = new LoadingDialog(this);

		ShareHelper.setShareContent(this, "示例网：清华创业团队诚意打造安全便捷互联网理财平台", AppConfig.getServer() + "/Common/appdown","随手理财好收益，注册马上送红包", R.drawable.applogo);

		// Runs last because it needs both inflated pages and the pager that onCreate found before
		// calling initViews.
		initPages();
	}

	/**
	 * Builds exactly two pages, each wrapped in its own new LinearLayout: index 0 holds the upper
	 * page, index 1 the lower one, added to the pager in that order.
	 */
	private void initPages() {
		pageCount = 2;
		for (int i = 0; i < pageCount; i++) {
			pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			inflater = this.getLayoutInflater();
			if (i == 0) {
				pageContainer = new LinearLayout(this);

				pageContainer.addView(pageUpView, pageParams);

				pager.addView(pageContainer);
			} else {
				pageContainer = new LinearLayout(this);

				pageContainer.addView(pageDownView, pageParams);

				pager.addView(pageContainer);
			}
		}
		pager.setPageListener(new FlingScrollLogger(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		// Passes the current projectDetail as a Serializable extra, so the calculator sees
		// whatever the last showProjectDetail parsed.
		case R.id.imgFlingCalculator:
			Intent intent = new Intent(FlingpageActivity.this,
					CalculatorAct.class);
			Bundle b = new Bundle();
			b.putSerializable("project", projectDetail);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.imgMenuMessage:
			SharePopupWindow menuWindow = new SharePopupWindow(
					FlingpageActivity.this, 1);
			menuWindow.showAtLocation(this.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		// Repeats the steps of startLoading so a failed load can be retried from the network view.
		case R.id.butTryAgain:
			onlineTime = getIntent().getStringExtra("online_time");
			RequestHelper
					.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		}
	}

	/**
	 * Sends the "pid" intent extra with the nonce; the reply arrives on the handler under
	 * MSG_PROJECT_DETAIL.
	 */
	final void requestProjectDetail(String nonce) {
		String pid = getIntent().getStringExtra("pid");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		RequestHelper.request("getPdetail", params,
				nonce, handler, MSG_PROJECT_DETAIL);
	}

	/**
	 * Expects a JSON object whose "data" string is itself JSON for ProjectDetail; a parse failure
	 * is reported to the handler as a network error and nothing after the failing line runs.
	 */
	final void showProjectDetail(String data) {
		Log.d(TAG, data);
		try {
			JSONObject response = new JSONObject(data);
			String json = response.getString("data");
			projectDetail = new Gson().fromJson(json, ProjectDetail.class);
			titleView.setText(projectDetail.getPname());
			// A rate of 12 is shown as "12%".
			rateView.setText(new StringBuilder().append(projectDetail.getRate()).append("%").toString());
			cycleView.setText(projectDetail.getCycle());
			sumView.setText(projectDetail.getP_sum());
			needView.setText(projectDetail.getRemain_sum());

			String addRate = projectDetail.getAddrate();

			// An empty extra rate hides its view; otherwise a value of 1.5 becomes "+1.5%".
			if (TextUtils.isEmpty(addRate)) {
				referenceRateView.setVisibility(View.INVISIBLE);
			} else {
				referenceRateView.setVisibility(View.VISIBLE);
				referenceRateView.setText("+" + addRate + "%");
			}

			typeView.setText(projectDetail.getReplay());
			String shortNameType = projectDetail.getShort_name_type();
			// A short-name type that is empty or "-" hides the line; otherwise it is shown as
			// type, full-width colon, tab, short name.
			if (TextUtils.isEmpty(shortNameType) || "-".equals(shortNameType)) {
				shortNameView.setVisibility(View.INVISIBLE);
			} else {
				shortNameType = new StringBuilder().append(projectDetail.getShort_name_type())
						.append("：\t")
						.append(projectDetail.getShort_name()).toString();
				shortNameView.setText(shortNameType);
			}
			String endTime = new StringBuilder().append(getResources()
					.getString(R.string.details_end_time)).append("\t")
					.append(projectDetail.getEnd_time()).toString();
			endTimeView.setText(endTime);
			progressBar.setProgress(projectDetail.getSpeed());
			investButton.setText(projectDetail.getStatus());

			// For the coming-soon status, the button text becomes the online date, or the online
			// time when that date is today, unless onlineTime is empty or "0".
			if ("即将上线".equals(projectDetail.getStatus())) {
				onlineLabel = new StringBuilder().append(onlineTime).append("上线").toString();
				// 上线时间为空或 "0" 时保留状态文字
				if (!TextUtils.isEmpty(onlineTime) && !"0".equals(onlineTime)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// The first part is compared with today's date formatted as yyyy-MM-dd; on a
					// match the time part plus the start label is shown, otherwise the date part
					// plus the online label.
					String[] onlineParts = onlineTime.split(" ");
					Date now = new Date();
					if (onlineParts[0].equals(sdf.format(now))) {
						investButton.setText(new StringBuilder().append(onlineParts[1]).append("开抢").toString());
					} else {
						investButton.setText(new StringBuilder().append(onlineParts[0]).append("上线").toString());
					}
				}
				investButton.setEnabled(true);
				investButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_gray));
			}

			if ("投资已满额".equals(projectDetail.getStatus())) {
				investButton.setText(getResources().getString(
						R.string.details_invest_full));
				investButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_blue));
			}

			// These checks run in order and each later one overwrites the text: no stored user id
			// beats an unopened account, which beats the full status, which beats the coming-soon
			// text. The stored status defaults to 0, so a missing value counts as unopened.
			int status = (Integer) SPUtils.get(this,
					"RONGBEIWANG_APP_CONTENT_4", 0);

			if (status == 0) {
				investButton.setText(getResources().getString(
						R.string.details_invest_open));
				investButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_blue));
			}

			// This key holds the user id that onLogonResult stores, so an empty value means no
			// login.
			String logonName = (String) SPUtils.get(this,
					"RONGBEIWANG_APP_CONTENT_3", "");

			if (TextUtils.isEmpty(logonName)) {
				investButton.setText(getResources().getString(
						R.string.details_invest_logon));
				investButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.but_blue));
			}

			investButton.setVisibility(View.VISIBLE);
			loadingDialog.dismiss();

			// One tab per description entry, the first checked; the investment-record tab is
			// always added after them.
			ArrayList<Details> details = projectDetail.getPdes();
			Log.d(TAG, new StringBuilder().append(details.size()).toString());
			for (int i = 0; i < details.size(); i++) {
				RadioButton b = new RadioButton(this);
				if (i == 0) {
					b.setChecked(true);
				}
				// Ids count up from this base, so three entries get 20150926, 20150927 and
				// 20150928, never equal to the record tab's 20150900.
				b.setId(20150926 + i);
				b.setBackgroundResource(R.drawable.radiobutton_details);
				b.setButtonDrawable(R.drawable.radiobutton_details);
				b.setGravity(Gravity.CENTER);
				b.setTextColor(getResources().getColor(
						R.color.color_white_text_FFFFFF));
				b.setTextSize(12.0F);
				b.setPadding(5, 5, 5, 5);
				b.setText(details.get(i).getTitle());
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
						RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
				params.setMargins(10, 10, 10, 10);
				tabGroup.addView(b, params);
			}

			RadioButton b = new RadioButton(this);
			b.setId(20150900);
			b.setBackgroundResource(R.drawable.radiobutton_details);
			b.setButtonDrawable(R.drawable.radiobutton_details);
			b.setGravity(Gravity.CENTER);
			b.setTextColor(getResources().getColor(
					R.color.color_white_text_FFFFFF));
			b.setTextSize(12.0F);
			b.setText("投资记录");
			b.setPadding(5, 5, 5, 5);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
			params.setMargins(10, 10, 10, 10);
			tabGroup.addView(b, params);
			// Starts the container on the fragment for index 0, matching the first checked tab.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							R.id.fraDetails,
							new DetailsFragment(projectDetail, 0)).commit();
		} catch (JSONException e) {
			e.printStackTrace();
			// Lets the handler treat a malformed reply the same way as a network failure.
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}
	}

	/**
	 * Sign-on results are passed on first; a result code of 1 then triggers a fresh load whatever
	 * the request code was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMSsoHandler ssoHandler = shareService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (1 == resultCode) {
			RequestHelper.requestTimestamp(handler, MSG_ACCOUNT_RETURN);
			loadingDialog.show();
			// Hidden until the reload sets its text again, so a stale label cannot be clicked.
			investButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the account page in a web view for result; its return code is handled in
	 * onActivityResult.
	 */
	void openAccount(String nonce) {
		String uid = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_3", "");
		String uname = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_1", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", uid));
		params.add(new BasicNameValuePair("uname", uname));
		String sign = SignUtils.sign("createHfUser", params, nonce);
		// User id and name are URI-encoded; the signature is appended as SignUtils returns it.
		String url = new StringBuilder().append(AppConfig.getServer() + "/AppApi3/createHfUser")
				.append("?userid=").append(Uri.encode(uid)).append("&uname=").append(Uri.encode(uname))
				.append("&sign=").append(sign).toString();
		Intent intent = new Intent(this, WebViewWinAct.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "开户");
		loadingDialog.dismiss();
		TalkingDataAppCpa.onCustEvent4();
		startActivityForResult(intent, REQUEST_OPEN_ACCOUNT);
	}

	/**
	 * Posts the stored name and password with a signature over them; the reply goes to
	 * FlingpageRequestCallback.
	 */
	final void requestUserCheck(String nonce) {
		String uname = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_1", "");
		String pass = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_2", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uname", uname));
		params.add(new BasicNameValuePair("pass", pass));
		String sign = SignUtils.sign("checkUser", params, nonce);
		String url = AppConfig.getServer() + "/AppApi3/checkUser";

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(params);
		requestParams.addBodyParameter("sign", sign);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				url, requestParams, new FlingpageRequestCallback(this));
	}

	/**
	 * Stores the returned user id, account status and first-phone flag, then recomputes the button
	 * text with the same priority as showProjectDetail; the button update still runs when parsing
	 * fails.
	 */
	final void onLogonResult(String json) {
		try {
			JSONObject response = new JSONObject(json);
			String data = response.getString("data");
			UserLogon user = new Gson().fromJson(data, UserLogon.class);
			SPUtils.put(this, "RONGBEIWANG_APP_CONTENT_3",
					user.getUserid());
			SPUtils.put(this, "RONGBEIWANG_APP_CONTENT_4",
					user.getHfstatus());
			SPUtils.put(this, "Isphonefirst", user.getIsphonefirst());
			TalkingDataAppCpa.onLogin(user.getUserid());
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}

		// Reads projectDetail, so a project detail must already have been shown.
		investButton.setText(projectDetail.getStatus());
		if ("即将上线".equals(projectDetail.getStatus())) {
			investButton.setEnabled(true);
			investButton.setBackgroundColor(getResources().getColor(
					R.color.color_gray_button_757575));
		}

		if ("投资已满额".equals(projectDetail.getStatus())) {
			investButton.setText(getResources().getString(
					R.string.details_invest_full));
		}

		int status = (Integer) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_4", 0);

		if (status == 0) {
			investButton.setText(getResources().getString(
					R.string.details_invest_open));
		}

		String logonName = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_3", "");

		if (TextUtils.isEmpty(logonName)) {
			investButton.setText(getResources().getString(
					R.string.details_invest_logon));
		}

		investButton.setVisibility(View.VISIBLE);
		loadingDialog.dismiss();
	}

	/**
	 * Chooses an action by matching the button's current text against string resources, so any
	 * change to those resources or to the setText calls changes what a click does; text that
	 * matches none, such as the coming-soon label, does nothing.
	 */
	private class InvestButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String status = investButton.getText().toString();
			if (getResources().getString(R.string.details_invest_now).equals(
					status)) {
				TCAgent.onEvent(FlingpageActivity.this, "立即投资");
				Intent intent = new Intent(FlingpageActivity.this,
						InvestmentAct.class);
				intent.putExtra("pid", projectDetail.getPid());
				startActivity(intent);
			}
			if (getResources().getString(R.string.details_invest_full).equals(
					status)
					|| "还款已完成".equals(status)) {
				FlingpageActivity.this.finish();
			}
			if (getResources().getString(R.string.details_invest_open).equals(
					status)) {
				TCAgent.onEvent(FlingpageActivity.this, "点击开户");
				// The open-account flow continues from the handler under MSG_OPEN_ACCOUNT.
				RequestHelper.requestTimestamp(handler, MSG_OPEN_ACCOUNT);
				loadingDialog.show();
			}
			if (getResources()
					.getString(R.string.details_invest_logon).equals(status)) {
				Intent intent = new Intent(FlingpageActivity.this,
						LogonAndSignAct.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Pause and resume reports are paired so the analytics agent can time the page.
	 */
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
