/*
 * Shows the signed-in user's messages in a pull-to-refresh list, loaded page by page, and opens a
 * tapped message in MsgDetailActivity. Each server call starts with
 * RequestHelper.requestTimestamp(handler, code). MsgHandler's case for that code passes the
 * timestamp to a request method here, and the reply returns under the code given to
 * RequestHelper.request. page, messages, adapter and selectedMsgId are package-visible state
 * shared with MsgHandler, MsgRefreshListener and MsgItemClickListener. Loading starts from onShow
 * only when a non-empty user id is stored; otherwise a login prompt is shown instead of the list.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseFragment;
import com.renmelor.rongbeiwang.adapter.MessageAdapter;
import com.renmelor.rongbeiwang.model.Message;
import com.renmelor.rongbeiwang.model.MsgList;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.ui.MsgDetailActivity;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.view.SelectDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListFragment extends BaseFragment {

	PullToRefreshListView listView;
	ListView refreshableListView;
	ImageView emptyImage;
	TextView emptyText;
	LoadingDialog loadingDialog;
	MessageAdapter adapter;
	/**
	 * Set by MsgItemClickListener and read by both requestMsgContent and requestUpdateMsg, so it
	 * must keep its value until the update request has been sent.
	 */
	String selectedMsgId;
	private static final String TAG = MsgListFragment.class.getSimpleName();
	private static final int MSG_LOAD_LIST = 10;
	private static final int MSG_LOAD_CONTENT = 11;
	private static final int MSG_CONTENT_RESULT = 12;
	private static final int MSG_UPDATE_REQUEST = 13;
	private static final int MSG_UPDATE_RESULT = 14;

	/**
	 * Next page to request, starting at 1. It advances only after a reply whose list parses, and
	 * it goes back to 1 on onShow or a pull from the top.
	 */
	int page = 1;

	/**
	 * Backs the adapter and is cleared and refilled in place; MsgItemClickListener indexes it by
	 * tap position.
	 */
	ArrayList<Message> messages = new ArrayList<Message>();

	@Override
	public void initHandler() {
		handler = new MsgHandler(this);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LinearLayout.inflate(getActivity(), R.layout.activity_xiaoxi, null);
		return rootView;
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(getActivity());
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lisMessageList);
		// The adapter and item clicks go on this inner ListView, not on the pull-to-refresh
		// wrapper.
		refreshableListView = listView.getRefreshableView();
		emptyImage = (ImageView) rootView.findViewById(R.id.imgMessageWuJiLu);
		emptyText = (TextView) rootView.findViewById(R.id.texMessageWuJiLu);
		setupPullToRefresh(listView);
	}

	private void setupPullToRefresh(PullToRefreshListView refreshView) {
		// BOTH lets a pull from the top reload and a pull from the bottom fetch the next page;
		// MsgRefreshListener tells the two apart. (true, false) labels the top loader and (false,
		// true) the bottom one.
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

		listView.setOnRefreshListener(new MsgRefreshListener(this));

		refreshableListView.setOnItemClickListener(new MsgItemClickListener(
				this));
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onShow() {
		super.onShow();
		// Each showing while logged in restarts at page 1 with an empty list and a fresh adapter,
		// so coming back to this screen reloads from scratch.
		if (checkLogin()) {
			page = 1;
			messages.clear();
			adapter = new MessageAdapter(getActivity(), messages);
			refreshableListView.setAdapter(adapter);
			// Code 0 leads through MsgHandler to requestMsgList.
			RequestHelper.requestTimestamp(handler, 0);

			loadingDialog.show();
		}
	}

	private boolean checkLogin() {
		// An empty stored user id counts as logged out: the list hides, the text view shows and a
		// prompt is raised, and no request is made.
		if (TextUtils.isEmpty((String) SPUtils.get(getActivity(),
				"RONGBEIWANG_APP_CONTENT_3", ""))) {
			listView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);

			SelectDialog.Builder builder = new SelectDialog.Builder(getActivity());
			// Login is wired to the negative button and cancel to the positive one.
			builder.setMessage("登录后才能查看消息，现在登录？")
					.setNegativeButton("登录", new LoginDialogListener(this))
					.setPositiveButton("取消", new CancelDialogListener(this));
			SelectDialog dialog = builder.create();
			dialog.show();
			return false;
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			return true;
		}
	}

	/**
	 * Sends the stored user id and the current page; the reply comes back as code 10 to
	 * handleMsgList.
	 */
	void requestMsgList(String timestamp) {
		String userId = (String) SPUtils.get(getActivity(),
				"RONGBEIWANG_APP_CONTENT_3", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("page", page + ""));
		RequestHelper.request("msgList", params, timestamp, handler,
				MSG_LOAD_LIST);
	}

	void handleMsgList(String data) {
		// Both indicators stop first, so they end even when the reply does not parse.
		listView.onRefreshComplete();
		loadingDialog.dismiss();
		// list stays "null" if parsing fails or the list is absent. That case is treated as the end
		// of data and the page does not advance.
		String list = "null";
		String dataJson = "";
		try {
			JSONObject job = new JSONObject(data);
			// The data object is kept as text for Gson to read into MsgList; the list string only
			// feeds the end-of-data check below.
			dataJson = job.getString("data");
			job = job.getJSONObject("data");
			list = job.getJSONArray("list").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("null".equals(list)) {
			listView.onRefreshComplete();
			ToastUtlis.showShort(getActivity(), "项目已经全部加载");
		} else {
			Gson gson = new Gson();
			MsgList msgList = gson.fromJson(dataJson, MsgList.class);
			// Rows append to what is already loaded, so a bottom pull places page 2 after page 1.
			messages.addAll(msgList.getList());

			// Page 1 gets a new adapter; later pages only notify the existing one.
			if (page == 1) {
				adapter = new MessageAdapter(getActivity(), messages);
				refreshableListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// An empty list array is not the "null" case. For example, [] on page 1 reaches this
			// point, shows the empty image and still moves page to 2.
			if (messages.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			page++;
		}
	}

	/**
	 * Sends the user id and selectedMsgId; the reply arrives as code 12.
	 */
	void requestMsgContent(String timestamp) {
		String userId = (String) SPUtils.get(getActivity(),
				"RONGBEIWANG_APP_CONTENT_3", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("msgid", selectedMsgId));
		RequestHelper.request("msgContent", params, timestamp, handler,
				MSG_CONTENT_RESULT);
	}

	void handleMsgContent(String data) {
		loadingDialog.dismiss();
		try {

			// Requested before parsing, so the code-13 update call goes out even if the reply
			// below fails to parse.
			RequestHelper.requestTimestamp(handler, MSG_UPDATE_REQUEST);
			JSONObject job = new JSONObject(data);
			job = job.getJSONObject("data");
			String time = job.getString("time");
			String content = job.getString("content");
			// Only time and content are passed on; if either is missing, the JSONException is
			// caught and no screen opens.
			Intent intent = new Intent(getActivity(), MsgDetailActivity.class);
			intent.putExtra("time", time);
			intent.putExtra("content", content);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same user id and message id as the content request, this time to updateMsg, with
	 * reply code 14.
	 */
	void requestUpdateMsg(String timestamp) {
		String userId = (String) SPUtils.get(getActivity(),
				"RONGBEIWANG_APP_CONTENT_3", "");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("msgid", selectedMsgId));
		RequestHelper.request("updateMsg", params, timestamp, handler,
				MSG_UPDATE_RESULT);
	}

}
