/*
 * Dispatches DetailsActivity's message codes on the handler's thread. Codes 0, MSG_OPEN_ACCOUNT
 * and MSG_CHECK_USER each carry a timestamp for requestDetail, openAccount and checkUser.
 * MSG_DETAIL and MSG_LOGON_RESULT carry a reply body for showDetail and handleLogon. Codes 1 and 2
 * close the loading dialog and toast the error text or the network_error string.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class DetailsHandler extends Handler {

	final DetailsActivity activity;

	DetailsHandler(DetailsActivity activity) {
		this.activity = activity;
	}

	@SuppressLint({"NewApi", "HandlerLeak"})
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestDetail(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity, activity.getResources().getString(
					R.string.network_error));
			break;
		// None of the success cases closes the loading dialog here; only codes 1 and 2 do.
		case DetailsActivity.MSG_DETAIL:
			String result = msg.getData().getString("successMsg");
			activity.showDetail(result);
			break;
		case DetailsActivity.MSG_OPEN_ACCOUNT:
			String accountTimestamp = msg.getData().getString("timestamp");
			activity.openAccount(accountTimestamp);
			break;
		case DetailsActivity.MSG_LOGON_RESULT:
			String logonResult = msg.getData().getString("successMsg");
			activity.handleLogon(logonResult);
			break;
		case DetailsActivity.MSG_CHECK_USER:
			String checkTimestamp = msg.getData().getString("timestamp");
			activity.checkUser(checkTimestamp);
			break;
		}
	}
}
