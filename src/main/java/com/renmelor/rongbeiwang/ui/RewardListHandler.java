/*
 * Main-thread dispatcher for RewardListAct's list request. Code 0 carries a timestamp for
 * requestRewardList, and code 10 hides wifiView and passes the "successMsg" reply to
 * handleRewardResponse. The error codes 1 and 2 both close the loading dialog and end the
 * pull-to-refresh. A request error then toasts the server's text, while a network error only shows
 * wifiView, with no toast.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class RewardListHandler extends Handler {
	final RewardListAct activity;

	RewardListHandler(RewardListAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestRewardList(msg.getData().getString("timestamp"));
			break;
		case 10:
			activity.wifiView.setVisibility(View.GONE);
			activity.handleRewardResponse(msg.getData().getString("successMsg"));
			break;
		case 1:
			// request error
			activity.loadingDialog.dismiss();
			activity.pullListView.onRefreshComplete();
			String failMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, failMsg);
			break;
		case 2:
			// network error
			activity.loadingDialog.dismiss();
			activity.pullListView.onRefreshComplete();
			activity.wifiView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
