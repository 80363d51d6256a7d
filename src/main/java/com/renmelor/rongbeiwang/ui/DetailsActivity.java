/*
 * Shows one project's details, fetched by the "pid" intent extra, and turns its invest button into
 * a state-driven control. onCreate builds the views, creates the Handler and asks RequestHelper
 * for a timestamp; the timestamp-taking methods requestDetail, openAccount and checkUser sign
 * their requests with it, while showDetail and handleLogon render the server replies. The button's
 * label is the shared state: showDetail and handleLogon write it from the project status and the
 * login and account flags held in SPUtils, and InvestButtonListener picks its action by comparing
 * that label with resource strings. The project field must be filled by showDetail before
 * handleLogon or the button listener read it.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.model.UserLogon;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.ui.fragment.DetailsFragment;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.ShareHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.renmelor.rongbeiwang.view.SharePopupWindow;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 项目详情界面主类
 *
 */
public class DetailsActivity extends FragmentActivity implements View.OnClickListener{

	private ImageButton backButton;
	private TextView titleText; 
	private TextView rateText;
	private TextView addRateText;
	private ProgressBar progressBar;
	private TextView cycleText;
	private TextView sumText;
	private TextView needText;
	private TextView typeText;
	private TextView dbText;
	private TextView timeText;
	Button investButton;
	String onlineTime;
	String listingTime;
	private ScrollView detailScrollView;
	View titleView;
	LinearLayout detailLayout1;
	LinearLayout detailLayout2;
	ArrayList<BaseFragment> detailItems;
	RadioGroup tabGroup;
	ImageView menuMessageImage;
	FrameLayout fragmentContainer;
	LoadingDialog loadingDialog;
	/**
	 * Filled only by showDetail from the server's "data" object; it stays null until the first
	 * detail reply has been parsed.
	 */
	public ProjectDetail project;
	static final int FLAG_RESULT_OK = 1;
	/**
	 * Action string that registerUpdateReceiver subscribes updateReceiver to.
	 */
	public static final String DETAIL_ACTION = "com.renmelor.rongbeiwang.ui.DetailsItemActivity";
	/**
	 * What codes passed to RequestHelper so that replies can be told apart; MSG_CHECK_USER is
	 * requested after the account web page returns.
	 */
	static final int MSG_DETAIL = 10;
	static final int MSG_OPEN_ACCOUNT = 11;
	static final int MSG_LOGON_RESULT = 12;
	static final int MSG_CHECK_USER = 13;
	static final String TAG = DetailsActivity.class.getSimpleName();
	Handler handler;

	public void initHandler() {
		// Must run before loadDetail and registerUpdateReceiver, because both hand this Handler or
		// this activity to code that replies asynchronously.
		handler = new DetailsHandler(this);
	}
	
	/**
	 * 标的详情广播对象
	 */
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// initViews, which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		initViews();
		// Runs after initViews because every listener is attached to a view that initViews looks
		// up.
		initListeners();
		initHandler();
		loadDetail();
		registerUpdateReceiver();
	}
	
	/**
	 * 初始化界面布局控件 
	 */
	public void initViews() {
		setContentView(R.layout.activity_projectdetails2);
		titleView = findViewById(R.id.viewDetailsTitle);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText(getResources().getText(R.string.details_title));
		menuMessageImage = (ImageView) findViewById(R.id.imgMenuMessage);
		menuMessageImage.setImageDrawable(getResources().getDrawable(R.drawable.img_share));
		menuMessageImage.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		rateText = (TextView) findViewById(R.id.textDetailRate);
		cycleText = (TextView) findViewById(R.id.textDetailsCycle);
		sumText = (TextView) findViewById(R.id.textDettailsSum);
		needText = (TextView) findViewById(R.id.textDetailsNeed);
		dbText = (TextView) findViewById(R.id.textDetailsDB);
		typeText = (TextView) findViewById(R.id.textDetailsType);
		timeText = (TextView) findViewById(R.id.textDetailsTime);
		progressBar = (ProgressBar) findViewById(R.id.proDetails);
		investButton = (Button) findViewById(R.id.butDetails);
		detailScrollView = (ScrollView) findViewById(R.id.scrDetailsCon);
		// The button and scroll view stay hidden until showDetail or handleLogon has filled them,
		// so stale or empty values are never shown.
		investButton.setVisibility(View.INVISIBLE);
		detailScrollView.setVisibility(View.INVISIBLE);
		detailLayout1 = (LinearLayout)findViewById(R.id.linDetails01);
		detailLayout2 = (LinearLayout)findViewById(R.id.linDetails02);
		addRateText = (TextView) findViewById(R.id.textDetailAddRate);
		fragmentContainer = (FrameLayout) findViewById(R.id.fraDetails);
		loadingDialog = new LoadingDialog(this);
		// Share text and download link are set once here, and the share popup opened from the
		// title bar uses them.
		ShareHelper.setShareContent(DetailsActivity.this,"示例网：清华创业团队诚意打造安全便捷互联网理财平台",AppConfig.getServer() + "/Common/appdown","随手理财好收益，注册马上送红包",R.drawable.applogo);
		tabGroup = (RadioGroup)findViewById(R.id.rgDetaile);
	}

	public void initListeners() {
		backButton.setOnClickListener(this);
		menuMessageImage.setOnClickListener(this);
		investButton.setOnClickListener(new InvestButtonListener());
	}
	
	public void loadDetail() {
		// Kept for showDetail, which uses it to label a project that is not yet on sale.
		onlineTime = getIntent().getStringExtra("online_time");
		// Only the timestamp is requested here, tagged with what code 0; the detail request itself
		// needs that timestamp for its signature.
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.textDetfurbish:
			RequestHelper.requestTimestamp(handler, 0);
			break;
		case R.id.imgMenuMessage:
			// The second argument is passed through to SharePopupWindow unchanged.
			SharePopupWindow shareWindow = new SharePopupWindow(DetailsActivity.this, 1);
			shareWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/* 
	 * 请求标的详情数据 
	 */
	final void requestDetail(String timestamp) {
		String pid = getIntent().getStringExtra("pid");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		// The server method name, the pid parameter and the timestamp go to RequestHelper, and the
		// reply is tagged MSG_DETAIL.
		RequestHelper.request("getPdetail", params, timestamp, handler, MSG_DETAIL);
	}
	
	/* 
	 * 显示标的详情数据 
	 */
	@SuppressWarnings("deprecation")
	final void showDetail(String result) {
		try {
			JSONObject root = new JSONObject(result);
			// Only the "data" member is mapped onto ProjectDetail; a missing member throws
			// JSONException and ends in the network-error message.
			String data = root.getString("data");
			Gson gson = new Gson();
			project = gson.fromJson(data, ProjectDetail.class);
			titleText.setText(project.getPname());
			rateText.setText(project.getRate() + "%");
			cycleText.setText(project.getCycle());
			sumText.setText(project.getP_sum());
			needText.setText(project.getRemain_sum());
			String addRate = project.getAddrate();
			// An empty extra rate hides its label rather than showing "+%".
			if (TextUtils.isEmpty(addRate)) {
				addRateText.setVisibility(View.INVISIBLE);
			}else{
				addRateText.setVisibility(View.VISIBLE);
				addRateText.setText("+" + addRate+"%");
			}
			typeText.setText(project.getReplay());
			String shortNameType = project.getShort_name_type();
			// A "-" placeholder is treated like an empty type, so the line is hidden.
			if (TextUtils.isEmpty(shortNameType) || "-".equals(shortNameType)) {
				dbText.setVisibility(View.INVISIBLE);
			}else{
				String shortName = project.getShort_name_type() + "：\t" + project.getShort_name();
				dbText.setText(shortName);
			}
			String endTime =  getResources().getString(R.string.details_end_time) + "\t" + project.getEnd_time();
			timeText.setText(endTime);
			progressBar.setProgress(project.getSpeed());
			// The button label starts as the raw status and the checks below overwrite it in
			// order, so the last matching check wins. For example, a full project viewed with no
			// stored user id ends with the login label, not the full label.
			investButton.setText(project.getStatus());
			if ("即将上线".equals(project.getStatus())) {
				listingTime = onlineTime + "上线";
				// A value of "0" or an empty one keeps the "online" label built from the raw
				// status. Otherwise the part before the first space is compared with today's
				// yyyy-MM-dd text: on the same day the button shows the part after the space with
				// 开抢, on other days the date with 上线.
				if (!TextUtils.isEmpty(onlineTime) && !"0".equals(onlineTime)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String onlineTimes[] = onlineTime.split(" ");
					Date date=new Date();
					String nowTime=sdf.format(date);
					if (onlineTimes[0].equals(nowTime)) {
						investButton.setText(onlineTimes[1]+"开抢");
					}else {
						investButton.setText(onlineTimes[0]+"上线");
					}
				}
				investButton.setEnabled(true);
				investButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_gray));
			}
			if ("投资已满额".equals(project.getStatus())) {
				investButton.setText(getResources().getString(R.string.details_invest_full));
				investButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_blue));
			}
			// The flag stored by handleLogon from getHfstatus; 0, which is also the default when
			// nothing is stored, switches the button to the open-account label.
			if ((Integer)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_4", 0) == 0) {
				investButton.setText(getResources().getString(R.string.details_invest_open));
				investButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_blue));
			}
			// An empty stored user id overrides every label above with the login label, because
			// login must come before opening an account or investing.
			if (TextUtils.isEmpty((String)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", ""))) {
				investButton.setText(getResources().getString(R.string.details_invest_logon));
				investButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_blue));
			}
			investButton.setVisibility(View.VISIBLE);
			detailScrollView.setVisibility(View.VISIBLE);
			loadingDialog.dismiss();
			// The tab content is replaced, not added, so a second detail reply does not stack
			// fragments.
			getSupportFragmentManager().beginTransaction().replace(R.id.fraDetails, new DetailsFragment(project, 0)).commit();
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is reported through the same what code RequestHelper uses for
			// network errors.
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only resultCode is checked, and it is compared with 1, the same value openAccount passes
		// as its request code. The page is hidden again and the user is rechecked so that the new
		// account flag is fetched before the button is rebuilt.
		if (FLAG_RESULT_OK == resultCode) {
			RequestHelper.requestTimestamp(handler, MSG_CHECK_USER);
			loadingDialog.show();
			investButton.setVisibility(View.INVISIBLE);
			detailScrollView.setVisibility(View.INVISIBLE);
		}
    }
	
	/**
	 * 
	 * 立即投资按钮点击事件
	 *
	 */
	private class InvestButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View view) { 
			// The label is the only state consulted, so a change to any of the compared strings
			// must be matched in showDetail and handleLogon.
			String investGo = investButton.getText().toString();
			if (getResources().getString(R.string.details_invest_now).equals(investGo)) {
				TCAgent.onEvent(DetailsActivity.this, "立即投资");
				Intent intentInvestment = new Intent(DetailsActivity.this, InvestmentAct.class);
				intentInvestment.putExtra("pid", project.getPid());
				startActivity(intentInvestment);
			}
			// Full or fully repaid projects have nothing to act on, so the button just closes the
			// screen.
			if (getResources().getString(R.string.details_invest_full).equals(investGo) || "还款已完成".equals(investGo)) {
				finish();
			}
			if (getResources().getString(R.string.details_invest_open).equals(investGo)) {
				TCAgent.onEvent(DetailsActivity.this, "点击开户");
				// The open-account page URL must be signed, so a timestamp is fetched first and
				// openAccount runs when it arrives.
				RequestHelper.requestTimestamp(handler, MSG_OPEN_ACCOUNT);
				loadingDialog.show();
			}
			if (getResources().getString(R.string.details_invest_logon).equals(investGo)) {
				startActivity(new Intent(DetailsActivity.this, LogonAndSignAct.class));
			}
		}
	}
	
	void openAccount(String timestamp) {
		String userid = (String)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
		String uname = (String)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", ""); 
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("uname", uname));
		// The signature covers the method name, both parameters and the timestamp; only userid and
		// uname are URL-encoded, and the signature is appended as returned.
		String sign = SignUtils.sign("createHfUser", params, timestamp);
		String url = AppConfig.getServer() + "/AppApi3/createHfUser" + "?userid="+Uri.encode(userid)+"&uname="+Uri.encode(uname)+"&sign="+sign;
		Intent intentOpenAccount = new Intent(DetailsActivity.this, WebViewWinAct.class);
		intentOpenAccount.putExtra("url", url);
		intentOpenAccount.putExtra("title", "开户");
		loadingDialog.dismiss();
		TalkingDataAppCpa.onCustEvent4();
		// Request code 1 marks this page, and onActivityResult reloads the user state when the
		// page returns a result of 1.
		startActivityForResult(intentOpenAccount, 1);
	}
	
	/**
	 * 注册标的详情广播对象
	 */
	public void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DETAIL_ACTION);
		// Paired with unregisterReceiver in onDestroy; both run once per activity instance.
		registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	public  class NoOpTouchListener implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
			default:
				// Returns false for every action, so the touch is never consumed and normal
				// handling continues.
				return false;
			}
		}
	}
	
	final void checkUser(String timestamp) {
		String uname = (String)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1", "");
		String pass = (String)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_2", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uname", uname));
		params.add(new BasicNameValuePair("pass", pass));
		// Signs the stored name and password with the timestamp, then posts them with the
		// signature as form fields; DetailsCallback receives the reply.
		String sign = SignUtils.sign("checkUser", params, timestamp);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(params);
		requestParams.addBodyParameter("sign", sign);
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpRequest.HttpMethod.POST, AppConfig.getServer() + "/AppApi3/checkUser", requestParams, new DetailsCallback(this));
	}
	
	final void handleLogon(String jsonString) {
		try {
			JSONObject inner = new JSONObject(jsonString);
			String data = inner.getString("data");
			Gson gson = new Gson();
			UserLogon userLogon = gson.fromJson(data, UserLogon.class);
			// Refreshes the flags that showDetail and this method read when choosing the button
			// label.
			SPUtils.put(this, "RONGBEIWANG_APP_CONTENT_3", userLogon.getUserid());
			SPUtils.put(this, "RONGBEIWANG_APP_CONTENT_4", userLogon.getHfstatus());
			SPUtils.put(this, "Isphonefirst", userLogon.getIsphonefirst());
			TalkingDataAppCpa.onLogin(userLogon.getUserid());
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}
		// Rebuilds the label with the same precedence as showDetail, but reads project, so a
		// detail reply must have arrived first. It runs even after a parse failure, using whatever
		// flags are already stored.
		investButton.setText(project.getStatus());
		if ("即将上线".equals(project.getStatus())) {
			investButton.setEnabled(true);
			investButton.setBackgroundColor(getResources().getColor(R.color.color_gray_button_757575));
		}
		if ("投资已满额".equals(project.getStatus())) {
			investButton.setText(getResources().getString(R.string.details_invest_full));
		}
		if ((Integer)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_4", 0) == 0) {
			investButton.setText(getResources().getString(R.string.details_invest_open));
		}
		if (TextUtils.isEmpty((String)SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", ""))) {
			investButton.setText(getResources().getString(R.string.details_invest_logon));
		}
		investButton.setVisibility(View.VISIBLE);
		detailScrollView.setVisibility(View.VISIBLE);
		loadingDialog.dismiss();
	}
	
	@Override  
	protected void onPause() {  
	    super.onPause();  
	    TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause so the analytics agent sees each visible period of this
		// screen.
		TCAgent.onResume(this);
	}
}
