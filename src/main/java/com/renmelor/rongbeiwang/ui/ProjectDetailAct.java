/*
 * Shows one product's details and uses the bottom button as the next-step action. onCreate builds
 * the views, creates the handler, asks for a timestamp through it and registers a broadcast
 * receiver. requestDetail and openAccount each take a sign key and send their work through the
 * same handler. onDetailResponse parses the detail, sets the button text and loads
 * ProjectDetailFragment. The button text is the shared state: it comes from the product status and
 * stored login values, a broadcast can replace it, and the click listener picks its action by
 * comparing that text with string resources.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.AppConfig;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.renmelor.R;
import com.renmelor.rongbeiwang.model.ProjectDetail;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.ui.fragment.ProjectDetailFragment;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.SignUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详细界面
 * 
 */
public class ProjectDetailAct extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * REQUEST_CODE_LOAD tags the getPdetail request. REQUEST_CODE_OPEN tags the timestamp request
	 * made before opening an account. The first timestamp request uses 0 instead.
	 */
	private static final int REQUEST_CODE_LOAD = 10;
	private static final int REQUEST_CODE_OPEN = 11;
	private static final String TAG = ProjectDetailAct.class.getSimpleName();
	public static final String ACTION_DETAILS_ITEM = "com.renmelor.rongbeiwang.ui.DetailsItemActivity";

	/**
	 * Null until onDetailResponse parses a reply; getProjectDetail, the invest click and
	 * ProjectItemClickListener all read it.
	 */
	ProjectDetail projectDetail;
	LoadingDialog loadingDialog;
	Handler handler;
	private Button investButton;

	public void initHandler() {
		handler = new ProjectDetailHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// super.onCreate and of setContentView inside initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
		// The order matters: loadData uses both handler and loadingDialog, so initView and
		// initHandler must run first. The receiver is registered last, once investButton exists.
		initHandler();
		loadData();
		registerStatusReceiver();
	}

	/*
	 * 显示相应的fragment界面
	 */
	public void showFragment(Fragment fragment, String title) {
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fraMsg, fragment).commit();
	}

	public ProjectDetail getProjectDetail() {
		return projectDetail;
	}

	public void initView() {
		setContentView(R.layout.activity_projectpage);
		investButton = (Button) findViewById(R.id.butDetailsFoot);
		investButton.setOnClickListener(new InvestButtonClickListener());
		loadingDialog = new LoadingDialog(this);
	}

	public void loadData() {
		// Code 0 marks this timestamp request as the one for loading the detail, apart from the
		// REQUEST_CODE_OPEN request that the open-account click sends.
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Nothing in this class calls this method, so the key arrives from outside. pid is read from
	 * the launching intent and is null if that extra is absent. It is the only parameter sent to
	 * getPdetail.
	 */
	final void requestDetail(String msignKey) {
		String pid = getIntent().getStringExtra("pid");
		ArrayList<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("pid", pid));

		RequestHelper.request("getPdetail", parms, msignKey, handler,
				REQUEST_CODE_LOAD);
	}

	final void onDetailResponse(String json) {
		try {
			JSONObject jo = new JSONObject(json);// 最外一层
			String data = jo.getString("data");
			// Throws only JSONException for a missing "data" key; the catch then reports it as a
			// network failure, which closes the dialog.
			projectDetail = new Gson().fromJson(data, ProjectDetail.class);

			// Each later check overwrites the text, so login wins over open-account, which wins
			// over full. Example: a status of 投资已满额 with CONTENT_4 = 0 and an empty CONTENT_3 ends
			// up as details_invest_logon.
			investButton.setText(projectDetail.getStatus());

			if ("即将上线".equals(projectDetail.getStatus())) {
				// The coming-soon status keeps the button enabled but gray, and the text stays the
				// status string itself.
				investButton.setEnabled(true);
				investButton.setBackgroundColor(getResources().getColor(
						R.color.color_gray_button_757575));
			}

			// 投资满额
			if ("投资已满额".equals(projectDetail.getStatus())) {
				investButton.setText(getResources().getString(
						R.string.details_invest_full));
			}

			// 开户
			if (((Integer) SPUtils.get(ProjectDetailAct.this,
					"RONGBEIWANG_APP_CONTENT_4", 0)) == 0) {
				investButton.setText(getResources().getString(
						R.string.details_invest_open));
			}

			// 登录注册
			if (TextUtils.isEmpty((String) SPUtils.get(ProjectDetailAct.this,
					"RONGBEIWANG_APP_CONTENT_3", ""))) {
				investButton.setText(getResources().getString(
						R.string.details_invest_logon));
			}

			investButton.setVisibility(View.VISIBLE);

			// projectDetail is assigned before the fragment is committed. On this path the dialog
			// that loadData showed is closed here.
			loadingDialog.dismiss();
			this.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fraDetContent,
							new ProjectDetailFragment()).commit();

		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(RequestHelper.WHAT_NETWORK_ERROR);
		}
	}

	/**
	 * 申请开户
	 */
	void openAccount(String msignKey) {
		// userid is the same CONTENT_3 value that decides login above; uname comes from CONTENT_1.
		// Both default to an empty string.
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3",
				"");
		String uname = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_1",
				"");

		ArrayList<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("userid", userid));
		parms.add(new BasicNameValuePair("uname", uname));

		// The signature covers the method name and the two parameters in this order. The URL
		// carries the same values Uri-encoded, with the sign appended as returned.
		String sign = SignUtils.sign("createHfUser", parms, msignKey);

		// 申请开户
		String url = new StringBuilder(AppConfig.getServer() + "/AppApi3/createHfUser")
				.append("?userid=").append(Uri.encode(userid))
				.append("&uname=").append(Uri.encode(uname)).append("&sign=").append(sign)
				.toString();

		Intent intent = new Intent(this, WebViewWinAct.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "开户");
		// Closes the dialog that the open-account click showed before it asked for the timestamp.
		loadingDialog.dismiss();
		startActivity(intent);
	}

	/*
	 * 投资按钮点击监听
	 */
	private class InvestButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String butText = investButton.getText().toString();
			if (getResources().getString(R.string.details_invest_now).equals(
					butText)) {
				Intent intent = new Intent(ProjectDetailAct.this,
						InvestmentAct.class);
				intent.putExtra("pid", projectDetail.getPid());
				startActivity(intent);
			}

			// A full product or one whose repayment is complete just closes this screen.
			if (getResources().getString(R.string.details_invest_full).equals(
					butText)||"还款已完成".equals(butText)) {
				finish();
			}

			if (getResources().getString(R.string.details_invest_open).equals(
					butText)) {
				// Opening an account needs a fresh sign key first. This timestamp request carries
				// REQUEST_CODE_OPEN, and openAccount receives the key as its argument.
				RequestHelper.requestTimestamp(handler, REQUEST_CODE_OPEN);
				loadingDialog.show();
			}

			if (getResources().getString(R.string.details_invest_logon).equals(
					butText)) {
				Intent intent = new Intent(ProjectDetailAct.this,
						LogonAndSignAct.class);
				startActivity(intent);
			}

		}
	}

	/*
	 * 项目列表点击监听
	 */
	public class ProjectItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ProjectDetailAct.this,
					DetailsItemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProjectDetail", projectDetail);
			bundle.putInt("position", position);
			bundle.putString("online_time", getIntent().getStringExtra("online_time"));
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	/**
	 * 广播
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "button" extra must be a string resource id. The text it sets is what
			// InvestButtonClickListener later matches against.
			int buttonStatus = intent.getIntExtra("button", -1);
			investButton.setText(getString(buttonStatus));
		}
	};

	/*
	 * 注册广播
	 */
	public void registerStatusReceiver() {
		IntentFilter mFilter = new IntentFilter();
		// Only broadcasts sent with the ACTION_DETAILS_ITEM action reach statusReceiver.
		mFilter.addAction(ACTION_DETAILS_ITEM);
		// The receiver is registered in onCreate and unregistered in onDestroy.
		this.registerReceiver(statusReceiver, mFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(statusReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent.onPause and TCAgent.onResume are paired across each pause and resume of this
		// screen.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
