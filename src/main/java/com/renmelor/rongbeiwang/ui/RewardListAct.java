/*
 * Shows the user's reward history as a paged pull-to-refresh list, with the total supplied by the
 * caller. initData and the refresh and retry clicks first ask RequestHelper for a server timestamp
 * through the handler. requestRewardList posts the saved user id and the current page, and
 * handleRewardResponse parses the reply and appends it. page and rewardList are shared state: page
 * 1 installs a new adapter, later pages add rows and notify it. page only advances after a reply
 * that carries a data array.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.RewardAdapter;
import com.renmelor.rongbeiwang.model.RewardListCell;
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

/**
 * 奖励管理
 * 
 */
public class RewardListAct extends BaseActivity {
	static final String TAG = RewardListAct.class.getSimpleName();
	static final int PAGE_SIZE = 10;

	ImageButton backButton;
	TextView titleView;
	TextView refreshText;
	TextView sumText;

	private ImageView emptyView;

	PullToRefreshListView pullListView;
	ListView listView;
	RewardAdapter rewardAdapter;
	View wifiView;
	Button retryButton;

	/**
	 * Next page to request; starts at 1 and rises by one for each reply that carries a data array.
	 */
	int page = 1;
	ArrayList<RewardListCell> rewardList = new ArrayList<RewardListCell>();

	LoadingDialog loadingDialog;

	@Override
	public void initHandler() {
		handler = new RewardListHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_rewardlist);

		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("奖励管理");

		emptyView = (ImageView) findViewById(R.id.imgRewardWuJiLu);

		pullListView = (PullToRefreshListView) findViewById(R.id.lisRewardList);
		refreshText = (TextView) findViewById(R.id.textRewardRefurbish);
		listView = pullListView.getRefreshableView();

		setupPullToRefresh(pullListView);

		wifiView = findViewById(R.id.viewRewardWifi);
		retryButton = (Button) findViewById(R.id.butTryAgain);
		sumText = (TextView) findViewById(R.id.texRewardSum);

		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		pullListView
				.setOnRefreshListener(new RewardListRefreshListener(this));
	}

	@Override
	public void initData() {
		loadingDialog.show();

		// The total arrives ready-made as the "rewardSum" string extra.
		String rewardSum = getIntent().getStringExtra("rewardSum");
		sumText.setText(rewardSum);

		RequestHelper.requestTimestamp(handler, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.textRewardRefurbish:
			// A full refresh goes back to page 1 with an empty list and a fresh adapter, so old
			// rows are dropped before the first page returns.
			loadingDialog.show();
			page = 1;
			rewardList.clear();
			rewardAdapter = new RewardAdapter(this, rewardList);
			listView.setAdapter(rewardAdapter);
			RequestHelper.requestTimestamp(handler, 0);
			break;
		case R.id.butTryAgain:
			// Retry keeps page and rewardList, so it asks again for the same page.
			loadingDialog.show();
			RequestHelper.requestTimestamp(handler, 0);
			break;
		default:
			break;
		}
	}

	void requestRewardList(String timestamp) {
		// SignStep2Activity saves the user id under this key after registration; the default is an
		// empty string.
		String userid = (String) SPUtils.get(this,
				"RONGBEIWANG_APP_CONTENT_3", "");

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid", userid));
		nameValuePairs
				.add(new BasicNameValuePair("page", page + ""));

		// Passes 10 as the request code for this reply.
		RequestHelper.request("getRewardlist", nameValuePairs, timestamp, handler, 10);
	}

	void handleRewardResponse(String result) {
		Log.d(TAG, result);

		// The dialog and the pull animation are stopped before parsing, so both stop even when the
		// reply is malformed.
		loadingDialog.dismiss();
		pullListView.onRefreshComplete();

		JSONArray rewardArr = null;

		try {
			JSONObject jobj = new JSONObject(result);
			rewardArr = jobj.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A missing "data" array, from bad JSON or an absent key, is treated as the end of the
		// list: a toast says all data has loaded and page is not advanced.
		if (rewardArr == null) {
			ToastUtlis.showShort(this, "数据已全部加载");
		} else {
			Gson gson = new Gson();

			ArrayList<RewardListCell> rewardListCells = new ArrayList<RewardListCell>();
			int i = 0;
			// Parsing stops at the first bad element but keeps the ones before it; if element 3 of
			// 10 fails, elements 0 to 2 are appended.
			try {
				while (i < rewardArr.length()) {
					rewardListCells.add(gson.fromJson(
							rewardArr.getString(i), RewardListCell.class));
					++i;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			rewardList.addAll(rewardListCells);
			// Tests the whole accumulated list, so an empty later page keeps the rows already
			// shown.
			if(rewardList.size() <= 0){
				emptyView.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
			}
			// Page 1 gets a new adapter over rewardList. Later pages only notify the existing
			// adapter, which exists only after page 1 or a refresh click.
			if (page == 1) {
				rewardAdapter = new RewardAdapter(this, rewardList);
				listView.setAdapter(rewardAdapter);
			} else {
				rewardAdapter.notifyDataSetChanged();
			}

			++page;
		}
	}

	/**
	 * 设置刷新属性
	 */
	private void setupPullToRefresh(
			PullToRefreshListView pullToRefreshListView) {
		// 上拉下拉刷新
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 下拉刷新的提示
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开以刷新");
		// 上拉加载的提示
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"上拉加载");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
