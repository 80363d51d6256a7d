/*
 * Lists notices page by page in a pull-to-refresh list and opens a tapped notice's time and
 * content in MsgDetailActivity. It uses the same two-step pattern as the message list:
 * requestTimestamp with code 0 or 11 leads NoticeHandler to call requestNotices or
 * requestNoticeContent, whose replies return as codes 10 and 12. No user id is sent and there is
 * no login check. The first load starts in initListeners, and later loads come from
 * NoticeRefreshListener.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.NoticeAdapter;
import com.renmelor.rongbeiwang.model.Notice;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.ui.MsgDetailActivity;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends BaseFragment {

	ListView refreshableListView;

	private static final int MSG_LOAD_LIST = 10;
	private static final int MSG_REQUEST_CONTENT = 11;
	private static final int MSG_CONTENT_RESULT = 12;

	static final String TAG = NoticeFragment.class.getSimpleName();

	PullToRefreshListView listView;

	ArrayList<Notice> notices = new ArrayList<Notice>();
	NoticeAdapter adapter;
	LoadingDialog loadingDialog;
	ImageView emptyImage;
	/**
	 * Sent as the aid parameter by requestNoticeContent, so it must be set before code 11 is
	 * requested.
	 */
	String selectedId;
	/**
	 * Next page to fetch; it advances only when a reply yields at least one notice.
	 */
	int page = 1;

	@Override
	public void initHandler() {
		handler = new NoticeHandler(this);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LinearLayout.inflate(getActivity(), R.layout.activity_gonggao, null);
		return rootView;
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(getActivity());
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lisNotic);
		refreshableListView = listView.getRefreshableView();

		setupPullToRefresh(listView);

		loadingDialog = new LoadingDialog(getActivity());
		emptyImage = (ImageView) rootView
				.findViewById(R.id.imgGongGaoWuJiLu);

	}

	private void setupPullToRefresh(PullToRefreshListView refreshView) {
		// Top loader labels are for reload and bottom loader labels for the next page, the same as
		// the other lists.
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

	@Override
	public void initData() {

		listView.setOnRefreshListener(new NoticeRefreshListener(this));

		refreshableListView.setOnItemClickListener(new NoticeItemClickListener(this));

	}

	@Override
	public void initListeners() {
		// Code 0 leads through NoticeHandler to requestNotices.
		RequestHelper.requestTimestamp(handler, 0);
		loadingDialog.show();
	}

	void requestNotices(String timestamp) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the page is sent; the reply comes back as code 10.
		params.add(new BasicNameValuePair("page", page + ""));
		RequestHelper.request("webAdList", params, timestamp, handler,
				MSG_LOAD_LIST);
	}

	/**
	 * Rows parsed before a JSON error are still added. An empty or failed parse appends nothing
	 * and keeps the page.
	 */
	void handleNotices(String data) {
		listView.onRefreshComplete();
		loadingDialog.dismiss();
		ArrayList<Notice> result = new ArrayList<Notice>();
		Gson gson = new Gson();
		try {
			// Each array element is read back as text and parsed by Gson on its own.
			JSONArray jsonArray = new JSONObject(data).getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				Notice notice = gson.fromJson(jsonArray.getString(i), Notice.class);
				result.add(notice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The toast fires on any empty result, including the very first page.
		if (result.size() <= 0) {
			ToastUtlis.showShort(getActivity(), "项目已经全部加载");
		}

		notices.addAll(result);

		// Page 1 gets a new adapter; later pages only notify the existing one.
		if (page == 1) {
			adapter = new NoticeAdapter(getActivity(), notices);
			refreshableListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// For example, if page 1 returns [], notices stays empty, the list hides and the empty
		// image shows.
		if (notices.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// For example, if page 3 returns no rows, page stays 3 and the next bottom pull asks for
		// page 3 again.
		if (result.size() > 0) {
			page++;
		}
	}

	void requestNoticeContent(String timestamp) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Reply arrives as code 12 to handleNoticeContent.
		params.add(new BasicNameValuePair("aid", selectedId));
		RequestHelper.request("webAdContent", params, timestamp, handler,
				MSG_CONTENT_RESULT);
	}

	void handleNoticeContent(String data) {
		// Dismissed before parsing so a bad reply still closes the dialog; if time or content is
		// missing, nothing opens.
		loadingDialog.dismiss();
		try {
			JSONObject job = new JSONObject(data);
			job = job.getJSONObject("data");
			String time = job.getString("time");
			String content = job.getString("content");
			Intent intent = new Intent(getActivity(), MsgDetailActivity.class);
			intent.putExtra("time", time);
			intent.putExtra("content", content);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
