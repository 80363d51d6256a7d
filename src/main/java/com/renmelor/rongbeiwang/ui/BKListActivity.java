/*
 * Shows past draw records as a paged pull-to-refresh list, on the same layout and label setup as
 * the fund record list. Startup asks for a timestamp on message id 0. requestRecordPage, given a
 * token, sends the user id and the current pageNumber to "getJqList", and onRecordResponse appends
 * the parsed rows to records and advances pageNumber. Unlike the fund list, an empty "data" array
 * does not advance the page, and a missing "data" always shows the "all loaded" toast, even when
 * nothing has been loaded.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;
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
import com.renmelor.rongbeiwang.adapter.BkRecordAdapter;
import com.renmelor.rongbeiwang.model.BKListCell;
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

/** 贝壳 奖品列表 */
public class BKListActivity extends BaseActivity {
	static final int PAGE_SIZE = 10;

	static final String TAG = RewardListAct.class.getSimpleName();// 打印的TAG

	LoadingDialog loadingDialog;// 加载提示框
	TextView titleView;// title
	ImageButton backButton;// 回退按钮
	private ImageView emptyImage;

	PullToRefreshListView refreshListView;// 刷新view的listview
	ListView listView;// 初始listview
	BkRecordAdapter adapter;// 适配器

	/**
	 * One-based page number sent as "page". It goes up only after a reply that adds at least one
	 * row.
	 */
	int pageNumber = 1;// 请求页数
	/**
	 * Rows of every page loaded so far. The adapter is built on this same list, so later pages
	 * only need a notify.
	 */
	ArrayList<BKListCell> records = new ArrayList<BKListCell>();// 领奖记录

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void initHandler() {
		handler = new BKListHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_homepage);
		
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleView = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("领奖记录");
		
		emptyImage = (ImageView) findViewById(R.id.imgWuJiLu);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lisHomepageList);
		listView = refreshListView.getRefreshableView();
		setupRefreshLabels(refreshListView);

		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(new ListRefreshListener(this));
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
	 * 贝壳记录请求
	 */
	void requestRecordPage(String token) {
		// 获取userid
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
		// 拼装请求数据
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("page", pageNumber + ""));
		// 10 is the message id the reply is expected under on the handler.
		RequestHelper.request("getJqList", params, token, handler, 10);
	}

	/**
	 * 贝壳记录响应
	 */
	void onRecordResponse(String content) {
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
		// A missing or non-array "data" only shows a toast, so the empty image is never shown on
		// this path.
		if (contentData == null) {
			ToastUtlis.showShort(BKListActivity.this, "数据已全部加载");
			return;
		} else {
			// 解析
			Gson gson = new Gson();
			ArrayList<BKListCell> array = new ArrayList<BKListCell>();
			// The try wraps the whole loop, so a malformed element stops parsing at that point,
			// and the elements before it are still kept.
			try {
				for (int i = 0; i < contentData.length(); i++) {
					BKListCell record = gson.fromJson(contentData.getString(i), BKListCell.class);
					array.add(record);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// An empty page shows the empty image if no record has been loaded yet, otherwise the
			// "all loaded" toast. pageNumber stays the same, so the next pull asks for the same
			// page again.
			if (array.size() == 0) {
				// 判断有无数据
				if (records.size() <= 0) {
					emptyImage.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				} else {
					ToastUtlis.showShort(BKListActivity.this, "数据已全部加载");
				}
			} else {
				records.addAll(array);
				// Page 1 creates the adapter over records, and later pages reuse it. Example: a
				// first page of 10 rows sets the adapter and moves pageNumber to 2.
				if (pageNumber == 1) {
					adapter = new BkRecordAdapter(this, records);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				pageNumber = pageNumber + 1;
			}
		}
	}

	/**
	 * Enables pulling from both ends and labels the header (start) as refresh and the footer (end)
	 * as load more.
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
