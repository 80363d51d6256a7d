package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * Dispatches project-detail stages and results by message code.
 */
class FlingpageHandler extends Handler {

	final FlingpageActivity activity;

	FlingpageHandler(FlingpageActivity activity) {
		this.activity = activity;
	}

	@SuppressLint({"NewApi", "HandlerLeak"})
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestProjectDetail(msg.getData().getString("timestamp"));
			break;
		case 1:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity, msg.getData().getString("errorMsg"));
			break;
		// Before the detail is shown the retry view replaces it; afterwards only a toast appears.
		case 2:
			activity.loadingDialog.dismiss();
			if (activity.projectDetail == null) {
				activity.wifiView.setVisibility(View.VISIBLE);
			} else {
				ToastUtlis.showShort(activity, activity.getResources().getString(
						R.string.network_error));
			}
			break;
		case FlingpageActivity.MSG_PROJECT_DETAIL:
			activity.wifiView.setVisibility(View.GONE);
			activity.pager.setVisibility(View.VISIBLE);
			activity.showProjectDetail(msg.getData().getString("successMsg"));
			break;
		// Codes 0, 11 and 13 carry timestamps that start requests; codes 10 and 12 carry bodies.
		case FlingpageActivity.MSG_OPEN_ACCOUNT:
			activity.openAccount(msg.getData().getString("timestamp"));
			break;
		case FlingpageActivity.MSG_LOGON_RESULT:
			activity.onLogonResult(msg.getData().getString("successMsg"));
			break;
		case FlingpageActivity.MSG_ACCOUNT_RETURN:
			activity.requestUserCheck(msg.getData().getString("timestamp"));
			break;
		}
	}
}
