/*
 * Shows a paged list of pending-income records for the stored user, with a total and a hint above
 * it. Each load starts with RequestHelper.requestTimestamp on the shared handler. requestExpects
 * takes a timestamp and sends the user id, the expect_type extra and the current page to
 * getExpectMoney. onExpectsLoaded parses the reply into cells. The page field and the cells list
 * are shared: the refresh button resets both, and each parsed reply appends rows and advances
 * page.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.FutureAdapter;
import com.renmelor.rongbeiwang.model.ExpectMoney;
import com.renmelor.rongbeiwang.model.FutureCell;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureActivity extends BaseActivity {
	static final int PAGE_SIZE = 10;
	static final String TAG = FutureActivity.class.getSimpleName();

	ImageButton backButton;
	TextView titleText, sumText, hintText, refurbishText;
	LoadingDialog loadingDialog;
	/**
	 * page is the next page to request. It starts at 1, rises by one after each parsed reply, and
	 * goes back to 1 only through the refresh button. expectType comes from the launching intent.
	 */
	int page = 1, expectType;
	FutureAdapter adapter;
	PullToRefreshListView pullList;
	ListView listView;
	private ImageView emptyImage;

	/**
	 * Rows from every loaded page, in arrival order. The adapter is built over this same list, so
	 * appending to it and calling notifyDataSetChanged shows the new rows.
	 */
	ArrayList<FutureCell> cells = new ArrayList<FutureCell>();

	@Override
	public void initHandler() {
		handler = new FutureHandler(this);
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_future);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);

		backButton.setVisibility(View.VISIBLE);
		titleText.setText("收益");
		emptyImage = (ImageView) findViewById(R.id.imgFutureWuJiLu);
		pullList = (PullToRefreshListView) findViewById(R.id.lisFutureList);
		refurbishText = (TextView) findViewById(R.id.textFutureRefurbish);
		listView = pullList.getRefreshableView();
		// The column titles are a list header added before any setAdapter call in this class, so
		// they stay above every row.
		View v = LayoutInflater.from(this).inflate(R.layout.item_record_title,
				null);
		TextView nameTitle = (TextView) v.findViewById(R.id.texRTitle1);
		TextView amountTitle = (TextView) v.findViewById(R.id.texRTitle2);
		TextView dateTitle = (TextView) v.findViewById(R.id.texRTitle3);
		amountTitle.setText("待收金额（元）");
		nameTitle.setText("产品名称");
		dateTitle.setText("到期时间");
		listView.addHeaderView(v);
		// Mode.BOTH allows pulling down from the top and pulling up from the bottom. The labels
		// below go to the start and end loading layouts respectively.
		setupRefresh(pullList);
		sumText = (TextView) findViewById(R.id.texFutureSum);
		hintText = (TextView) findViewById(R.id.texFutureHint);
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(this);
		refurbishText.setOnClickListener(this);

		pullList.setOnRefreshListener(new FutureRefreshListener(this));

	}

	@Override
	public void initListeners() {
		// With no expect_type extra, the request is sent with type 0.
		expectType = getIntent().getIntExtra("expect_type", 0);
		loadingDialog.show();
		RequestHelper.requestTimestamp(handler, 0);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		case R.id.textFutureRefurbish:
			loadingDialog.show();
			// Refresh starts over with page 1, no rows, and a fresh adapter bound to the now-empty
			// list before the new request goes out.
			page = 1;
			cells.clear();
			adapter = new FutureAdapter(this, cells);
			listView.setAdapter(adapter);
			RequestHelper.requestTimestamp(handler, 0);
			break; 
		default:
			break;
		}
	}

	void requestExpects(String timestamp) {
		// A missing stored user id is sent as an empty string.
		String userId = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3",
				"");

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("type", expectType + ""));
		params.add(new BasicNameValuePair("page", page + ""));

		RequestHelper.request("getExpectMoney", params, timestamp, handler,
				10);

	}

	void onExpectsLoaded(String result) {
		// Both spinners stop first, so even the early return for an exhausted list leaves no
		// loading state on screen.
		loadingDialog.dismiss();
		pullList.onRefreshComplete();

		JSONObject data = null;
		try {
			JSONObject j = new JSONObject(result);
			data = j.getJSONObject("data");
			// A literal "null" lists value means there are no more pages. The method returns
			// before page++, so the next pull asks for the same page again.
			if ("null".equals(data.getString("lists"))) {
				ToastUtlis.showShort(this,"已加载全部");
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ExpectMoney expectMoney = new Gson().fromJson(data.toString(),
				ExpectMoney.class);
		sumText.setText(expectMoney.getExpect_money() + "");
		hintText.setText(expectMoney.getExpect_des());

		if (expectMoney.getLists().size() != 0) {
			cells.addAll(expectMoney.getLists());
		}
		// Hides the list while nothing is loaded and shows it again once rows are; a later empty
		// page leaves existing rows visible.
		if (cells.size() <= 0) {
			emptyImage.setVisibility(View.VISIBLE);
			pullList.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			pullList.setVisibility(View.VISIBLE);
		}
		// On page 1 a new adapter is bound; on later pages the existing adapter is notified. For
		// example, after two loads page is 3, so the third reply only calls notifyDataSetChanged.
		if (page == 1) {
			adapter = new FutureAdapter(this,cells); 
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		page++;
	}

	private void setupRefresh(PullToRefreshListView v) {
		v.setMode(PullToRefreshBase.Mode.BOTH);
		v.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		v.getLoadingLayoutProxy(true, false).setPullLabel("");
		v.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		v.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		v.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		v.getLoadingLayoutProxy(false, true).setPullLabel("");
		v.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		v.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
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
