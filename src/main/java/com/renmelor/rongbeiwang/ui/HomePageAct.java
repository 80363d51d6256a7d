/*
 * Home tab showing one featured project card: name, rate, optional extra rate, cycle, minimum
 * amount, a tag and a progress ring. Every onResume asks RequestHelper for a timestamp on the
 * shared handler and shows the loading dialog. requestProjects takes a timestamp and requests page
 * pageNum of getPlist with type 1. onProjectsLoaded then parses the reply, replaces projects and
 * fills the card from the first item. A background ProgressRunnable animates the ring by counting
 * currentProgress up to targetProgress and posting an update to the handler at each step.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.model.Project;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.view.FirstPhoneDialog;
import com.renmelor.rongbeiwang.view.ProgressCircle;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageAct extends BaseActivity {

	private static final int PAGE_SIZE = 10;
	TextView titleText, rateText, hintText, dataText, moneyText, addRateText,
			nameText;
	Button retryButton, actionButton;
	ProgressCircle progressCircle;
	View loadingView, wifiView;
	ImageView messageIcon;
	RelativeLayout hintLayout;
	LinearLayout addRateLayout;
	/**
	 * Written by the ring thread and read by the posted updates, hence volatile. It counts from 0
	 * up to targetProgress in steps of one.
	 */
	volatile int currentProgress;
	LoadingDialog loadingDialog;
	
	/**
	 * Holds only the projects from the latest reply, because each load clears it first. The action
	 * button opens its first entry.
	 */
	ArrayList<Project> projects = new ArrayList<Project>();
	/**
	 * Always 1 in this class, so every request asks for the first page.
	 */
	int pageNum = 1;

	@SuppressLint("HandlerLeak") 
	@Override
	public void initHandler() {
		handler = new HomePageHandler(this);
	}

	static final String TAG = HomePageAct.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {// 初始化控件
		setContentView(R.layout.activity_homepage2);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		titleText.setText("首页");

		messageIcon = (ImageView) findViewById(R.id.imgMenuMessage);
		messageIcon.setVisibility(View.VISIBLE);
		messageIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.img_gonggao));

		nameText = (TextView) findViewById(R.id.textHomeName);
		hintText = (TextView) findViewById(R.id.textHomeHint);
		rateText = (TextView) findViewById(R.id.texHomeR);
		addRateText = (TextView) findViewById(R.id.texHomeAddR);

		progressCircle = (ProgressCircle) findViewById(R.id.proHomePager);
		dataText = (TextView) findViewById(R.id.textHomeData);
		moneyText = (TextView) findViewById(R.id.textHomeMoney);
		actionButton = (Button) findViewById(R.id.butHomepage);
		loadingView = findViewById(R.id.viewHomepage);
		loadingView.setVisibility(View.VISIBLE);
		wifiView = findViewById(R.id.homePageWifi);
		retryButton = (Button) findViewById(R.id.butTryAgain);
		hintLayout = (RelativeLayout) findViewById(R.id.relHomeHint);
		addRateLayout = (LinearLayout) findViewById(R.id.linHomeAddR);
		pageNum = 1;
		loadingDialog = new LoadingDialog(this);
		// The first-phone dialog appears only when the stored Isphonefirst value is exactly "1". A
		// missing value defaults to "0" and shows nothing.
		String isphonefirst = (String) SPUtils.get(this, "Isphonefirst",
				"0");
		if ("1".equals(isphonefirst)) {
			final FirstPhoneDialog dilog = new FirstPhoneDialog(
					this);
			dilog.setConfirmListener(new HomeDialogDismissListener(this, dilog));
			dilog.show();
		}
	}

	@Override
	public void initData() {

		retryButton.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		actionButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.textHomeRefurbish:
			// Refresh and retry both restart the same timestamp-then-request chain and show the
			// loading dialog.
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		case R.id.butHomepage:

			TCAgent.onEvent(this, "选择产品");
			// Nothing to open until a project has loaded.
			if (projects.isEmpty())
				break;
			// The pid and online time of the shown project are passed to FlingpageActivity as
			// extras.
			String pid = projects.get(0).getPid();
			String onlineTime = projects.get(0).getOnline_time();
			Intent productIntent = new Intent(this, FlingpageActivity.class);

			productIntent.putExtra("pid", pid);
			productIntent.putExtra("online_time", onlineTime);

			startActivity(productIntent);

			break;
		case R.id.imgMenuMessage:
			Intent intent = new Intent(this, MsgPageActivity.class);
			intent.putExtra("title", "公告");
			startActivity(intent);
			break;

		case R.id.butTryAgain:
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this); 
		// The card is reloaded on every resume, not only on first display, and each parsed reply
		// restarts the ring from 0.
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}

	void requestProjects(String timestamp) {
		String page = pageNum + "";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", (page)));
		params.add(new BasicNameValuePair("type", "1"));
		RequestHelper.request("getPlist", params, timestamp, handler, 10);
	}

	final void onProjectsLoaded(String result) {

		// The full-screen loading view is hidden on any reply, including end-of-list and parse
		// failures.
		loadingView.setVisibility(View.GONE);
		try {
			JSONObject j = new JSONObject(result);
			// A literal "null" (or empty) data field marks the end of the list; only a toast is shown
			// and the displayed project is kept.
			if ("null".equals(j.getString("data")) || "[]".equals(j.getString("data"))) {
				ToastUtlis.showShort(this,
						"到底啦！项目已经全部加载~~");
			} else {
				JSONObject jsonObject = new JSONObject(result);
				// A data value that is neither "null", "[]" nor an array makes getJSONArray throw
				// JSONException, which is reported to the handler as WHAT_NETWORK_ERROR.
				JSONArray dataArray = jsonObject.getJSONArray("data");

				ArrayList<Project> list = new ArrayList<Project>();
				Gson gson = new Gson();
				for (int i = 0; i < dataArray.length(); i++) {
					Project item = gson.fromJson(dataArray.getString(i), Project.class);

					list.add(item);
				}

				projects.clear();
				projects.addAll(list);

				// The card always shows the first item of this response, not of the accumulated
				// list.
				Project project = list.get(0);
				nameText.setText(project.getPname());
				rateText.setText(project.getRate());
				String addRate = project.getAddrate();
				// The extra-rate text and its layout are hidden together when addrate is null or
				// empty. Otherwise the value is shown with a plus and a percent sign, so "1.5"
				// becomes "+1.5%".
				if (TextUtils.isEmpty(addRate)) {
					addRateText.setVisibility(View.GONE);
					addRateLayout.setVisibility(View.GONE);
				} else {
					addRateLayout.setVisibility(View.VISIBLE);
					addRateText.setVisibility(View.VISIBLE);
					addRateText.setText("+" + addRate + "%");
				}

				dataText.setText(project.getCycle());
				moneyText.setText(project.getMinmoney());

				String app = project.getApp();
				String title = "";
				hintLayout.setVisibility(View.VISIBLE);
				// App codes 1 to 5 choose the tag text, and any other value hides the tag while
				// INVISIBLE keeps its space. Only code 1 changes the button text, and nothing here
				// resets it for the other codes.
				if ("1".equals(app)) {
					title = "预告";
					actionButton.setText("即将开始");
				} else if ("2".equals(app)) {
					title = "活动";
				} else if ("3".equals(app)) {
					title = "新手";
				} else if ("4".equals(app)) {
					title = "超值";
				} else if ("5".equals(app)) {
					title = "推荐";
				} else
					hintLayout.setVisibility(View.INVISIBLE);

				hintText.setText(title);

				setProgressTarget(project.getSpeed());
				// Assigning progressRunnable before start makes any earlier runnable fail its
				// identity check and stop at its next step.
				new Thread(progressRunnable = new ProgressRunnable()).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}
	}

	private volatile int targetProgress;
	private volatile ProgressRunnable progressRunnable;

	/**
	 * Restarts the ring from 0 on each load; a ProgressRunnable still running from an earlier load
	 * stops once the new one starts, so only one counts.
	 */
	private void setProgressTarget(int target) {
		currentProgress = 0;
		targetProgress = target;
	}

	class ProgressRunnable implements Runnable {
		final HomePageAct activity = HomePageAct.this;

		@Override
		public void run() {

			// Each step raises progress by one, posts an update, then sleeps 20 ms, so a speed of
			// 75 takes about 75 × 20 ms = 1.5 seconds to fill.
			while (progressRunnable == this && currentProgress < targetProgress) {
				currentProgress++;
				handler.post(new HomeProgressRunnable(this));
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		// Back returns false without calling super.onKeyDown, so the default back handling does
		// not run from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
