/*
 * Dispatches RecodeFragment's callbacks by message code. Code 0 passes the timestamp to
 * requestRecords. Code 10 hides the network view and parses the reply. Code 1 stops the indicators
 * and toasts the server's error text. Code 2 stops them and shows the network view instead of a
 * toast.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class RecodeHandler extends Handler {

	final RecodeFragment fragment;

	RecodeHandler(RecodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			fragment.requestRecords(timestamp);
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
			fragment.wifiView.setVisibility(View.VISIBLE);
			break;
		case 10:
			fragment.wifiView.setVisibility(View.GONE);
			fragment.handleRecords(msg.getData().getString("successMsg"));
			break;

		default:
			break;
		}
	}
}
