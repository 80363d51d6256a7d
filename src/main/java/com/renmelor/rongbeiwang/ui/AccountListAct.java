/*
 * Shows the user's fund records as a paged pull-to-refresh list. Loading starts by asking
 * RequestHelper for a timestamp on message id 0 with the activity's handler, both when the screen
 * starts (initListeners) and when the retry button is tapped. requestAccountPage, given a token,
 * sends the user id and the current pageNumber, and onAccountListResponse parses the reply,
 * appends it to records and advances pageNumber. The adapter holds the records list itself, so
 * pages after the first only need notifyDataSetChanged. initView must run before initData and
 * initListeners, because they use the views and dialog it creates.
 */
package com.renmelor.rongbeiwang.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.AccountAdapter;
import com.renmelor.rongbeiwang.model.FundRecord;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListAct extends BaseActivity{

	static final String TAG = AccountListAct.class.getSimpleName();// 打印的TAG
	static final int PAGE_SIZE = 10;

	LoadingDialog loadingDialog;// 加载提示框
	TextView titleView;// title
	ImageButton backButton;// 回退按钮
	Button retryButton;// 重试按钮
	private ImageView emptyImage;
	View wifiView;// wifi

	PullToRefreshListView refreshListView;// 刷新view的listview
	ListView listView;// 初始listview
	AccountAdapter adapter;// 适配器

	/**
	 * One-based page number sent as "page". It starts at 1 and goes up by one after each reply
	 * that has a "data" array, so the adapter is only created for page 1.
	 */
	int pageNumber = 1;// 请求页数
	/**
	 * Rows of every page loaded so far. The adapter is built on this same list, so appending to it
	 * and notifying the adapter is enough to show new rows.
	 */
	ArrayList<FundRecord> records = new ArrayList<FundRecord>();// 资金记录

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry repeats the startup chain: show the dialog, then ask for a timestamp on message id
		// 0.
		case R.id.butTryAgain:
			loadingDialog.show();
			RequestHelper.requestTimestamp(handler, 0);
			break;
		case R.id.imgBack:
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void initHandler() {
		handler = new AccountListHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_homepage);
		
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("资金记录");
		
		emptyImage = (ImageView) findViewById(R.id.imgWuJiLu);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lisHomepageList);
		// The adapter goes on this inner ListView; the wrapper only handles the pull gestures and
		// the loading header and footer.
		listView = refreshListView.getRefreshableView();
		setupRefreshLabels(refreshListView);
		wifiView = findViewById(R.id.homePageWifi);
		retryButton = (Button) findViewById(R.id.butTryAgain);
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(new AccountListRefreshListener(this));
	}

	@Override
	public void initListeners() {
		loadingDialog.show();
		RequestHelper.requestTimestamp(handler, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * 资金账户记录请求
	 */
	void requestAccountPage(String token) {
		// 获取userid
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
		// 拼装请求数据
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		// pageNumber is sent as text, e.g. "2" once the first page has been parsed.
		params.add(new BasicNameValuePair("page", pageNumber + ""));
		RequestHelper.request("accountList", params, token, handler, 10);
	}

	/**
	 * 资金账户记录响应
	 */
	void onAccountListResponse(String content) {
		Log.d(TAG, content);

		// Switch back to the list before parsing; the branches below show the empty image again
		// only if no record has been loaded.
		emptyImage.setVisibility(View.GONE);
		refreshListView.setVisibility(View.VISIBLE);

		// 取消读取框
		loadingDialog.dismiss();
		// 取消更新
		refreshListView.onRefreshComplete();

		// 解析数据
		JSONArray contentData = null;
		JSONObject object = null;
		try {
			object = new JSONObject(content);
			contentData = object.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing or non-array "data" leaves contentData null. With nothing loaded yet, the
		// empty image replaces the list; otherwise a toast says everything is loaded and
		// pageNumber stays as it is.
		if (contentData == null) {
			// 判断有无数据
			if (records.size() <= 0) {
				emptyImage.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
			} else {
				ToastUtlis.showShort(this, "数据已全部加载");
			}
			return;
		} else {
			// 解析
			Gson gson = new Gson();
			ArrayList<FundRecord> array = new ArrayList<FundRecord>();
			// The try wraps the whole loop, so a malformed element stops parsing at that point,
			// and the elements before it are still kept.
			try {
				for (int i = 0; i < contentData.length(); i++) {
					FundRecord record = gson.fromJson(contentData.getString(i), FundRecord.class);
					array.add(record);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			records.addAll(array);
			// 判断有无数据
			if (records.size() <= 0) {
				emptyImage.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
			}

			// Page 1 creates the adapter over records, and later pages reuse it. Example: a first
			// reply with 10 rows sets the adapter and moves pageNumber to 2, so the next request
			// asks for page 2.
			if (pageNumber == 1) {
				adapter = new AccountAdapter(this, records);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			pageNumber = pageNumber + 1;
		}
	}

	/**
	 * Enables pulling from both ends and labels the header (start) and footer (end) loading
	 * layouts separately, so pull-down reads as refresh and pull-up reads as load more.
	 */
	private void setupRefreshLabels(PullToRefreshListView listView) {
		// 设置模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置第一个上拉下拉
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setLastUpdatedLabel("下拉刷新");
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("正在刷新");
		startLabels.setReleaseLabel("放开以刷新");

		// 设置第二个上拉下拉
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("上拉加载");
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在加载");
		endLabels.setReleaseLabel("放开以加载");
	}

}
