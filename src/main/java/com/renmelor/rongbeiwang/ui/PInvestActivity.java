/*
 * Shows the investment records of one project page by page, with its reward figures, and an action
 * button whose label decides what a tap does. Startup hides the content, reads the ProjectDetail
 * extra and labels the button from the project status, the stored account status and the stored
 * user id. initData then asks RequestHelper for a timestamp through the handler.
 * requestInvestList, startOpenAccount and checkUser each sign their request with such a timestamp,
 * and handleInvestList and handleUserLogon consume the list and login replies. Paging state lives
 * in pageNumber and investList, while login and account state live in SharedPreferences through
 * SPUtils.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.InvestListAdapter;
import com.renmelor.rongbeiwang.model.InvestList;
import com.renmelor.rongbeiwang.model.PInvestList;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.model.Reward;
import com.renmelor.rongbeiwang.model.UserLogon;
import com.renmelor.rongbeiwang.tools.SPUtils;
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

public class PInvestActivity extends BaseActivity {

	private LinearLayout rewardLayout , contentLayout;

	private ImageButton backButton;

	private TextView titleText, firstRewardText,endRewardText, highRewardText;

	private Button investButton;

	private ImageView emptyImage;
	
	LoadingDialog loadingDialog;
	
	PullToRefreshListView refreshListView;
	ListView listView;
	
	/**
	 * Next page to request; starts at 1, and handleInvestList increments it only after a non-empty
	 * page, so an empty result leaves it unchanged and the same page is asked for again.
	 */
	int pageNumber = 1;
	InvestListAdapter investAdapter;
	
	/**
	 * Backing list for investAdapter; handleInvestList only appends to it, so each loaded page
	 * adds rows beneath the earlier ones.
	 */
	ArrayList<InvestList> investList = new ArrayList<InvestList>();
	/**
	 * Request code handed to RequestHelper together with the handler for the getPInvestList call.
	 */
	private static final int REQUEST_INVEST_LIST = 10;

	
	/**
	 * Request code for the account-opening web page; onActivityResult compares the result code,
	 * not the request code, against this value of 1.
	 */
	final static int REQUEST_OPEN_ACCOUNT = 1;
	private static final String TAG = PInvestActivity.class.getSimpleName();
	
	/**
	 * Project read from the ProjectDetail extra in initView; the button label is derived from its
	 * status.
	 */
	ProjectDetail project;
	
	/**
	 * Request codes for the timestamp fetches that come before opening an account (11) and
	 * re-checking the user (13).
	 */
	private static final int REQUEST_CREATE_HF_USER = 11;
	private static final int REQUEST_SPARE = 12;
	private static final int REQUEST_CHECK_USER = 13;
	@Override
	public void initHandler() {
		handler = new PInvestHandler(this);
	}

	@Override
	public void initView() {

		setContentView(R.layout.activity_p_investlist);

		rewardLayout = (LinearLayout) findViewById(R.id.linReward);

		contentLayout = (LinearLayout) findViewById(R.id.scrPIv);
		
		backButton = (ImageButton) findViewById(R.id.imgBack);

		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText(getResources().getText(R.string.details_history));

		backButton.setVisibility(View.VISIBLE);

		firstRewardText = (TextView) findViewById(R.id.texDetailXian);
		endRewardText = (TextView) findViewById(R.id.texDetailGuan);
		highRewardText = (TextView) findViewById(R.id.texDetailGao);

		investButton = (Button) findViewById(R.id.butPInvest);

		emptyImage = (ImageView) findViewById(R.id.imgPIWuJiLu);
		
		pageNumber = 1;
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.lisPInvest);
		
		listView = refreshListView.getRefreshableView();
		
		setupPullToRefresh(refreshListView);

		loadingDialog = new LoadingDialog(this);
		
		// Content, button and reward panels stay hidden until the first non-empty list reply makes
		// them visible.
		contentLayout.setVisibility(View.INVISIBLE);
		
		investButton.setVisibility(View.INVISIBLE);
		
		rewardLayout.setVisibility(View.INVISIBLE);
		// getStatus is called right after this, so the ProjectDetail extra must be present. The
		// label checks below run in order and the last match wins: project status, then the full
		// label, then the open-account label when the stored account status is 0 (also the default
		// when nothing is stored), then the login label when no user id is stored. Example: a
		// logged-out user with no stored status ends with the login label.
		project = (ProjectDetail) getIntent().getSerializableExtra("ProjectDetail");
		
		//判断按钮显示
		investButton.setText( project.getStatus());
		
		// For this status the button stays enabled but is painted gray.
		if ("即将上线".equals(project.getStatus())){
			investButton.setEnabled(true);
			investButton.setBackgroundColor(getResources().getColor(R.color.color_gray_button_757575));
		}
		
		if ("投资已满额".equals(project.getStatus())){
			investButton.setText(getResources().getString(R.string.details_invest_full));
		}
		
		// Key _4 holds the account status that handleUserLogon stores from the login reply; it
		// reads as 0 when unset.
		int status = (Integer) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_4",
				0);
		
		// setAccountStatus
		if (status == 0) {
			investButton
					.setText(getResources().getString(R.string.details_invest_open));
		}

		
		// checkLogon
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3",
				"");

		// Key _3 holds the user id; empty means no one is logged in, and this label overrides
		// every earlier one.
		if (TextUtils.isEmpty(userid)) {
			investButton.setText(getResources().getString(
					R.string.details_invest_logon));
		}


	}
	
	private void setupPullToRefresh(PullToRefreshListView refreshListView) {
	    // BOTH enables pull-down and pull-up; the proxies below set header (true, false) and
	    // footer (false, true) texts separately.
	    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

	    refreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");// 刚下拉时，显示的提示
	    refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");// 刚下拉时，显示的提示
	    refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
	    refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示

	    refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");// 刚上拉时，显示的提示
	    refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚上拉时，显示的提示
	    refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 加载时
	    refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 上拉达到一定距离时，显示的提示
	}


	


	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);

		investButton.setOnClickListener(new InvestButtonListener());

		refreshListView.setOnRefreshListener(new PInvestRefreshListener(this));
	}

	@Override
	public void initData() {
		// Request code 0 goes with this first timestamp fetch, because the list request needs a
		// timestamp to sign with; the dialog is closed in handleInvestList.
		RequestHelper.requestTimestamp(handler,0);
		loadingDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		}
	}
	
	/**
	 * Sends page and pid as the signed parameters of getPInvestList; pid comes from the launching
	 * intent's extra rather than from project, and pageNumber is read at send time.
	 */
	final void requestInvestList(String timestamp) {

			String pid = getIntent().getStringExtra("pid");

			ArrayList<NameValuePair> preSign = new ArrayList<NameValuePair>();
			preSign.add(new BasicNameValuePair("page", pageNumber + ""));
			preSign.add(new BasicNameValuePair("pid", pid));

			RequestHelper.request("getPInvestList", preSign, timestamp, handler,
					REQUEST_INVEST_LIST);

		
	}
	
	final void handleInvestList(String responseString) {

		
		// Dialog and refresh indicator are closed before parsing, so they stop even if the JSON
		// fails to parse.
		loadingDialog.dismiss();
		refreshListView.onRefreshComplete();
		
			String data;
			Reward reward;
			try {
				JSONObject j = new JSONObject(responseString);
				data = j.getString("data");
				// A data value of exactly "[]" means no records: nothing is appended, pageNumber
				// stays the same and hidden panels stay hidden.
				if (!"[]".equals(data)) {
					PInvestList projectList = new Gson().fromJson(
							j.getString("data"), PInvestList.class);

					reward = projectList.getReward();
					firstRewardText.setText(reward.getFirst());
					// An empty end reward shows an ellipsis instead of a blank.
					if (TextUtils.isEmpty(reward.getEnd())) {
						endRewardText.setText("...");
					} else {
						endRewardText.setText(reward.getEnd());
					}
					highRewardText.setText(reward.getHigh());

					investList.addAll(projectList.getList());
					// Page 1 creates and attaches the adapter, and later pages only notify it.
					// Example: a reply at pageNumber 1 sets the adapter and moves to 2; the next
					// reply at 2 calls notifyDataSetChanged and moves to 3.
					if (pageNumber == 1) {
						investAdapter = new InvestListAdapter(
								this, investList);
						listView.setAdapter(investAdapter);
						Log.d(TAG, "page = 1>>>" + pageNumber);
					} else {
						investAdapter.notifyDataSetChanged();
						Log.d(TAG, "page != 1>>>" + pageNumber);
					}
					pageNumber++;
					Log.d(TAG, "page++  >>>" + pageNumber);
					contentLayout.setVisibility(View.VISIBLE);
					investButton.setVisibility(View.VISIBLE);
					rewardLayout.setVisibility(View.VISIBLE);
				}
				// The empty image follows the accumulated list, not just this reply, so an empty
				// later page keeps the earlier rows and the image hidden.
				if (investList.size() == 0) {
					emptyImage.setVisibility(View.VISIBLE);
				} else {
					emptyImage.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		
	}

	/**
	 * Picks the action by comparing the button's current text with string resources, so the labels
	 * set in initView and handleUserLogon decide what a tap does; text that matches none of them
	 * does nothing.
	 */
	private class InvestButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String status = investButton.getText().toString();

			// 立即投资
			if (getResources().getString(R.string.details_invest_now).equals(
					status)) {
				TCAgent.onEvent(PInvestActivity.this, "立即投资");
				Intent intent = new Intent(PInvestActivity.this,
						InvestmentAct.class);
				intent.putExtra("pid", project.getPid());
				startActivity(intent);
				finish();
			}

			//投资已满额
			if (getResources().getString( R.string.details_invest_full).equals( status) || "还款已完成".equals(status)) {
				// Broadcasts the DetailsItemActivity action with the full-label resource id as the
				// button extra, then closes this screen; the repayment-completed status literal
				// takes the same path.
				Intent intent = new Intent("com.renmelor.rongbeiwang.ui.DetailsItemActivity");
				intent.putExtra("button", R.string.details_invest_full);
				sendBroadcast(intent);
				finish();
			}

			// 立即开户
			if (getResources().getString(R.string.details_invest_open).equals(
					status)) {
				TCAgent.onEvent(PInvestActivity.this, "点击开户");
				// Opening an account needs a signed URL, so a timestamp is fetched first with
				// REQUEST_CREATE_HF_USER; startOpenAccount dismisses this dialog.
				RequestHelper.requestTimestamp(handler,REQUEST_CREATE_HF_USER);
				loadingDialog.show();
			}

			// 立即登陆
			if (getResources().getString(R.string.details_invest_logon)
					.equals(status)) {
				// The login screen opens without finishing this one, so this screen stays beneath
				// it.
				Intent intent = new Intent(PInvestActivity.this,
						LogonAndSignAct.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Builds the createHfUser URL with user id, mobile and a signature over both as query
	 * parameters, and opens it in WebViewWinAct for a result.
	 */
	void startOpenAccount(String timestamp) {

		String userid = (String) SPUtils.get(PInvestActivity.this, "RONGBEIWANG_APP_CONTENT_3",
				"");
		String mobile = (String) SPUtils.get(PInvestActivity.this,
				"RONGBEIWANG_APP_CONTENT_1", "");
		ArrayList<NameValuePair> preSign = new ArrayList<NameValuePair>();

		preSign.add(new BasicNameValuePair("userid", userid));
		preSign.add(new BasicNameValuePair("uname", mobile));

		String sign = SignUtils.sign("createHfUser", preSign, timestamp);
		StringBuilder urlBuilder = new StringBuilder(AppConfig.getServer() + "/AppApi3/createHfUser");
		urlBuilder.append("?userid=").append(userid);
		// Only the mobile is URL-encoded; userid and sign are appended as they are.
		urlBuilder.append("&uname=").append(Uri.encode(mobile));
		urlBuilder.append("&sign=").append(sign);
		String url = urlBuilder.toString();

		Intent bankIntent = new Intent(this, WebViewWinAct.class);
		bankIntent.putExtra("url", url);
		bankIntent.putExtra("title", "开户");
		loadingDialog.dismiss();
		TalkingDataAppCpa.onCustEvent4();
		startActivityForResult(bankIntent, REQUEST_OPEN_ACCOUNT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 开户页面返回后重新获取用户状态
		if (REQUEST_OPEN_ACCOUNT == resultCode) {

			// Only resultCode is compared. The user is checked again because stored login state
			// may have changed, and button and content stay hidden until handleUserLogon relabels
			// and shows them.
			RequestHelper.requestTimestamp(handler,REQUEST_CHECK_USER);
			loadingDialog.show();
			investButton.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Posts the stored mobile and password plus a checkUser signature as form fields through
	 * xUtils; the reply goes to PInvestRequestCallback, not to the handler.
	 */
	final void checkUser(String timestamp) {

		String mobile = (String) SPUtils.get(PInvestActivity.this,
				"RONGBEIWANG_APP_CONTENT_1", "");
		String password = (String) SPUtils.get(PInvestActivity.this,
				"RONGBEIWANG_APP_CONTENT_2", "");

		ArrayList<NameValuePair> preSign = new ArrayList<NameValuePair>();
		preSign.add(new BasicNameValuePair("uname", mobile));
		preSign.add(new BasicNameValuePair("pass", password));

		String sign = SignUtils.sign("checkUser", preSign, timestamp);

		RequestParams params = new RequestParams();
		params.addBodyParameter(preSign);
		params.addBodyParameter("sign", sign);

		new HttpUtils().send(HttpRequest.HttpMethod.POST, AppConfig.getServer() + "/AppApi3/checkUser",
				params, new PInvestRequestCallback(this));

	}

	/**
	 * Stores user id, account status and the Isphonefirst flag from the login data, then relabels
	 * the button with the same precedence as initView.
	 */
	final void handleUserLogon(String responseString) {


		String data;
		try {
			JSONObject j = new JSONObject(responseString);
			data = j.getString("data");

			UserLogon user = new Gson().fromJson(data, UserLogon.class);
			SPUtils.put(PInvestActivity.this, "RONGBEIWANG_APP_CONTENT_3", user.getUserid());
			SPUtils.put(PInvestActivity.this, "RONGBEIWANG_APP_CONTENT_4", user.getHfstatus());
			SPUtils.put(this, "Isphonefirst", user.getIsphonefirst());
			TalkingDataAppCpa.onLogin(user.getUserid());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 显示投资按钮
		investButton.setText( project.getStatus());
		
		if ("即将上线".equals(project.getStatus())){
			investButton.setEnabled(true);
			investButton.setBackgroundColor(getResources().getColor(R.color.color_gray_button_757575));
		}
		
		if ("投资已满额".equals(project.getStatus())){
			investButton.setText(getResources().getString(R.string.details_invest_full));
		}
		
		int status = (Integer) SPUtils.get(PInvestActivity.this,
				"RONGBEIWANG_APP_CONTENT_4", 0);

		// setAccountStatus
		if (status == 0) {
			investButton
					.setText(getResources().getString(R.string.details_invest_open));
		}

		// checkLogon
		String userid = (String) SPUtils.get(PInvestActivity.this,
				"RONGBEIWANG_APP_CONTENT_3", "");

		if (TextUtils.isEmpty(userid)) {
			investButton.setText(getResources().getString(
					R.string.details_invest_logon));
		}

		// rewardLayout is not touched here; it keeps whatever visibility the list reply gave it.
		investButton.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		loadingDialog.dismiss();
	}


	
	@Override
    protected void onPause() {
        super.onPause();
        // TalkingData session tracking is paired across onPause and onResume.
        TCAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

}
