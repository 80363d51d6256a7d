/*
 * Dispatches NoticeFragment's request callbacks by message code. Codes 0 and 11 carry a timestamp
 * and start the list and content requests. Codes 10 and 12 carry the server reply to parse. Codes
 * 1 and 2 stop the loading dialog and the pull-refresh, then show the server's error text or the
 * network-error string.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class NoticeHandler extends Handler {

	final NoticeFragment fragment;

	NoticeHandler(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		// These literals mirror NoticeFragment's private constants, so keep both sides in step.
		switch (msg.what) {
		case 0:
			fragment.requestNotices(msg.getData().getString("timestamp"));
			break;
		case 1:
			fragment.loadingDialog.dismiss();
			fragment.listView.onRefreshComplete();
			ToastUtlis.showShort(fragment.getActivity(), msg.getData()
					.getString("errorMsg"));
			break;
		case 2:
			fragment.loadingDialog.dismiss();
			fragment.listView.onRefreshComplete();
			ToastUtlis.showShort(fragment.getActivity(),
					fragment.getResources().getString(R.string.network_error));
			break;
		case 10:
			fragment.handleNotices(msg.getData().getString("successMsg"));
			break;
		case 11:
			fragment.requestNoticeContent(msg.getData().getString("timestamp"));
			break;
		case 12:
			fragment.handleNoticeContent(msg.getData().getString("successMsg"));
			break;
		default:
			break;
		}
	}

}
