/*
 * Shows the user's records from investList, requested with status 3, in a pull-to-refresh list one
 * page at a time. Loading starts in initListeners and from the retry button, each through
 * requestTimestamp code 0, which RecodeHandler turns into requestRecords. The reply returns as
 * code 10 to handleRecords. RecodeHandler also shows wifiView on network failure and hides it on
 * success. page, records and adapter are package-visible and shared with RecodeRefreshListener.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.RecodeAdapter;
import com.renmelor.rongbeiwang.model.Recode;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecodeFragment extends BaseFragment {

	PullToRefreshListView listView;
	ListView refreshableListView;
	ImageView emptyImage;
	private static final String TAG = InbackRecordFragment.class
			.getSimpleName();
	private static final int PAGE_SIZE = 10;
	Button retryButton;

	LoadingDialog loadingDialog;
	/**
	 * Next page to fetch; it advances only when a reply has at least one row.
	 */
	int page = 1;
	/**
	 * Backs the adapter and is appended to in place, never replaced.
	 */
	ArrayList<Recode> records = new ArrayList<Recode>();
	RecodeAdapter adapter;
	View titleView;
	View wifiView;

	@Override
	public void initHandler() {
		handler = new RecodeHandler(this);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LinearLayout.inflate(getActivity(), R.layout.fragment_inback, null);
		return rootView;
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(getActivity());
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lisXiaoXiList);
		refreshableListView = listView.getRefreshableView();
		emptyImage = (ImageView) rootView.findViewById(R.id.imgWuJiLu);
		titleView = rootView.findViewById(R.id.inbackTitle);
		wifiView = rootView.findViewById(R.id.inbackWifi);
		retryButton = (Button) rootView.findViewById(R.id.butTryAgain);
		setupPullToRefresh(listView);
	}

	@Override
	public void initData() {
		// The fragment itself is the click listener, so retry taps reach onClick below.
		retryButton.setOnClickListener(this);
		listView.setOnRefreshListener(new RecodeRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butTryAgain:
			// Retry asks for the current page, not page 1; after page 1 has loaded, it requests
			// page 2.
			loadingDialog.show();
			RequestHelper.requestTimestamp(handler, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {

		loadingDialog.show();
		RequestHelper.requestTimestamp(handler, 0);
	}

	void requestRecords(String timestamp) {
		String userId = (String) SPUtils.get(getActivity(),
				"RONGBEIWANG_APP_CONTENT_3", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("page", page + ""));
		// The adapter is also built with 3, both here and in RecodeRefreshListener.
		params.add(new BasicNameValuePair("status", "3"));
		// Reply code 10 is a literal that RecodeHandler's case 10 must match.
		RequestHelper.request("investList", params, timestamp, handler,
				10);
	}

	void handleRecords(String data) {
		// Both indicators stop before parsing, so they end even on a bad reply.
		loadingDialog.dismiss();
		listView.onRefreshComplete();
		try {
			JSONArray jsonArray = new JSONObject(data).getJSONArray("data");

			// Rows are collected in result and added only after all of them parse, so a JSON error
			// partway through adds none.
			if (jsonArray.length() > 0) {

				Gson gson = new Gson();
				ArrayList<Recode> result = new ArrayList<Recode>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Recode recode = gson.fromJson(jsonArray.getString(i),
							Recode.class);
					result.add(recode);
				}
				records.addAll(result);
				// Page 1 gets a new adapter; later pages only notify the existing one.
				if (page == 1) {
					adapter = new RecodeAdapter(getActivity(), records, 3);
					refreshableListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				page++;
			} else {
				// On an empty array the page does not change. If nothing was ever loaded, for
				// example when page 1 returns [], the title and list hide and the empty image
				// shows.
				ToastUtlis.showShort(getActivity(), "数据已全部加载");
				if (records.size() <= 0) {
					emptyImage.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			// A parse failure leaves page and the views unchanged, apart from the stopped
			// indicators.
			e.printStackTrace();
		}
	}

	private void setupPullToRefresh(PullToRefreshListView refreshView) {
		// Top loader labels are for reload and bottom loader labels for the next page.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		refreshView.getLoadingLayoutProxy(true, false).setPullLabel("");
		refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		refreshView.getLoadingLayoutProxy(false, true).setPullLabel("");
		refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
	}
}
