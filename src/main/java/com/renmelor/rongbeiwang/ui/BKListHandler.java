/*
 * Dispatches BKListActivity's message codes on the handler's thread. Code 0 delivers a timestamp
 * that triggers requestRecordPage. Codes 1 and 2 report a server error text or a network failure.
 * Code 10 hands the reply body to onRecordResponse.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class BKListHandler extends Handler {

	final BKListActivity activity;

	BKListHandler(BKListActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// ListRefreshListener passes code 0 on every pull, so each refresh from either end
			// comes through this case.
			String timestamp = msg.getData().getString("timestamp");
			activity.requestRecordPage(timestamp);
			break;
		// Both failure paths call refreshListView.onRefreshComplete() as well as dismissing the loading dialog.
		case 1:
			activity.loadingDialog.dismiss();
			activity.refreshListView.onRefreshComplete();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			activity.refreshListView.onRefreshComplete();
			ToastUtlis.showShort(activity, activity.getResources().getString(
					R.string.network_error));
			break;
		case 10:
			// This case touches neither the loading dialog nor the refresh indicator, leaving both
			// to onRecordResponse.
			String result = msg.getData().getString("successMsg");
			activity.onRecordResponse(result);
			break;
		}
	}
}
