/*
 * Shows the logged-in user's messages in a pull-to-refresh list, loaded page by page. Every server
 * call is made in two steps: RequestHelper.requestTimestamp is called with the handler and a code,
 * and then a request method is called with the timestamp, which passes it and its own code to
 * RequestHelper.request. The request and handle methods are package-visible so that the handler
 * and listener classes, which are built with this activity, can call them. onResume resets paging
 * when a user is logged in, handleMsgList appends each page, and opening a message fetches its
 * content and then sends an update request for the same msgId.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.adapter.MessageAdapter;
import com.renmelor.rongbeiwang.model.Message;
import com.renmelor.rongbeiwang.model.MsgList;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.ui.fragment.MsgListFragment;
import com.renmelor.rongbeiwang.utils.LoadingDialog;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

	/**
	 * These codes are passed to RequestHelper as the last argument so that replies sent to the
	 * shared handler can be told apart.
	 */
	private static final int REQUEST_MSG_LIST = 10;
	private static final int REQUEST_MSG_EXTRA = 11;
	private static final int REQUEST_MSG_CONTENT = 12;
	private static final int REQUEST_MSG_UPDATE = 13;
	private static final int REQUEST_UPDATE_MSG = 14;

	View rootView;
	TextView titleText;
	ImageButton backButton;
	LoadingDialog loadingDialog;

	/**
	 * 1-based page sent to the server. It is reset to 1 in onResume and advanced only after a
	 * non-empty list reply.
	 */
	int pageNo = 1;

	ArrayList<Message> messages = new ArrayList<Message>();
	MessageAdapter adapter;
	ListView listView;
	ImageView emptyImage;
	TextView emptyText;
	/**
	 * Must hold the selected message id before requestMsgContent or requestUpdateMsg runs, since
	 * both send it as the msgid parameter.
	 */
	String msgId;

	PullToRefreshListView refreshList;
	private static final String TAG = MsgListFragment.class.getSimpleName();
	View wifiView;
	Button retryButton;

	@Override
	public void initHandler() {
		handler = new MessageHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_xiaoxi);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("\u6d88\u606f");
		loadingDialog = new LoadingDialog(this);
		refreshList = (PullToRefreshListView) findViewById(R.id.lisMessageList);
		listView = refreshList.getRefreshableView();
		emptyImage = (ImageView) findViewById(R.id.imgMessageWuJiLu);
		emptyText = (TextView) findViewById(R.id.texMessageWuJiLu);
		configureRefresh(refreshList);
		wifiView = findViewById(R.id.viewMsgWifi);
		retryButton = (Button) findViewById(R.id.butTryAgain);
	}

	// Configures the pull-down and pull-up indicators of the list
	private void configureRefresh(PullToRefreshListView lv) {
		// BOTH enables pull-down at the top and pull-up at the bottom. In getLoadingLayoutProxy,
		// (true, false) addresses the top header and (false, true) the bottom footer.
		lv.setMode(PullToRefreshBase.Mode.BOTH);

		// Set text for pull label
		lv.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("\u4e0b\u62c9\u5237\u65b0");
		lv.getLoadingLayoutProxy(true, false).setPullLabel("");
		lv.getLoadingLayoutProxy(true, false).setRefreshingLabel("\u6b63\u5728\u5237\u65b0");
		lv.getLoadingLayoutProxy(true, false).setReleaseLabel("\u653e\u5f00\u4ee5\u5237\u65b0");

		// Set text for upLabel
		lv.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("\u4e0a\u62c9\u52a0\u8f7d");
		lv.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("\u653e\u5f00\u4ee5\u52a0\u8f7d");
	}

	@Override
	public void initData() {
		retryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		refreshList.setOnRefreshListener(new MessageRefreshListener(this));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBack:
			finish();
			break;

		case R.id.butTryAgain:
			// Retrying restarts from the timestamp step with code 0, the same entry point onResume
			// uses.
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
	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// When logged in, the list is cleared and rebound before the first page is requested, so
		// stale items vanish at once; when not logged in, checkLogin has already shown the login
		// prompt.
		if (checkLogin()) {
			pageNo = 1;
			messages.clear();
			adapter = new MessageAdapter(this, messages);
			listView.setAdapter(adapter);
			RequestHelper.requestTimestamp(handler, 0);
			loadingDialog.show();
		}
	}

	// Returns whether a user is logged in; otherwise offers to log in
	private boolean checkLogin() {
		// An empty user id under this preference key counts as logged out; the same key supplies
		// the userid parameter for every request in this class.
		String userId = (String) SPUtils
				.get(this, "RONGBEIWANG_APP_CONTENT_3", "");
		if (TextUtils.isEmpty(userId)) {
			refreshList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			SelectDialog.Builder dialog = new SelectDialog.Builder(this);
			// The button labelled by the negative slot opens the login flow through
			// MessageLogoutDialogListener, and the positive slot goes to
			// MessageDialogCancelListener.
			dialog.setMessage("\u767b\u5f55\u540e\u624d\u80fd\u67e5\u770b\u6d88\u606f\uff0c\u73b0\u5728\u767b\u5f55\uff1f")
					.setNegativeButton("\u767b\u5f55", new MessageLogoutDialogListener(this))
					.setPositiveButton("\u53d6\u6d88", new MessageDialogCancelListener(this));
			dialog.create().show();
			return false;
		} else {
			refreshList.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			return true;
		}
	}

	final void requestMsgList(String timestamp) {
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3",
				"");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("page", pageNo + ""));
		RequestHelper.request("msgList", params, timestamp, handler, REQUEST_MSG_LIST);
	}

	/**
	 * Expects a reply shaped like {"data":{"list":[...]}}. The raw "data" string is kept for Gson,
	 * and "list" only tells end-of-data from content.
	 */
	final void handleMsgList(String string) {
		// The refresh indicator and the loading dialog are cleared first, so neither stays visible
		// when parsing fails.
		refreshList.onRefreshComplete();
		loadingDialog.dismiss();
		String data = "";
		String list = "null";
		try {
			JSONObject jo = new JSONObject(string);
			data = jo.getString("data");
			jo = jo.getJSONObject("data");
			list = jo.getJSONArray("list").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// list stays "null" when any JSON step throws, including a missing or JSON-null "list",
		// and that case is shown as everything loaded. An empty array gives "[]" and takes the
		// else branch.
		if ("null".equals(list)) {
			refreshList.onRefreshComplete();
			ToastUtlis.showShort(this, "\u9879\u76ee\u5df2\u7ecf\u5168\u90e8\u52a0\u8f7d");
		} else {
			Gson gson = new Gson();
			MsgList msgList = gson.fromJson(data, MsgList.class);
			messages.addAll(msgList.getList());
			// Page 1 binds a new adapter; later pages only notify. For example, 10 items on page 1
			// move pageNo to 2, and the next pull-up appends page 2 to the same list.
			if (pageNo == 1) {
				adapter = new MessageAdapter(this, messages);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// Only reachable when the very first page comes back as an empty array; it replaces
			// the list with the empty image.
			if (messages.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
				refreshList.setVisibility(View.GONE);
			}
			pageNo++;
		}
	}

	void requestMsgContent(String timestamp) {
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3",
				"");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("msgid", msgId));
		RequestHelper.request("msgContent", params, timestamp, handler,
				REQUEST_MSG_CONTENT);
	}

	void handleMsgContent(String string) {
		loadingDialog.dismiss();
		try {
			// The update request is started before the content is parsed, so it still runs when
			// parsing fails and no detail screen opens.
			RequestHelper.requestTimestamp(handler, REQUEST_MSG_UPDATE);

			JSONObject jo = new JSONObject(string);
			jo = jo.getJSONObject("data");
			String time = jo.getString("time");
			String content = jo.getString("content");
			Intent intent = new Intent(this,MsgDetailActivity.class);
			intent.putExtra("time", time);
			intent.putExtra("content", content);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void requestUpdateMsg(String timestamp) {
		String userid = (String) SPUtils.get(this, "RONGBEIWANG_APP_CONTENT_3",
				"");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("msgid", msgId));
		RequestHelper.request("updateMsg", params, timestamp, handler,
				REQUEST_UPDATE_MSG);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
