/*
 * Runs on the looper of the thread that created it and turns message codes into calls on the
 * detail-item activity. Codes 1 and 2 close the loading dialog and toast an error. The named codes
 * forward the bundle's timestamp or reply body to the matching activity step.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * Dispatches detail-item stages and results by message code.
 */
class DetailsItemHandler extends Handler {

	final DetailsItemActivity activity;

	DetailsItemHandler(DetailsItemActivity activity) {
		this.activity = activity;
	}

	@SuppressLint({"NewApi", "HandlerLeak"})
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Both error codes dismiss the dialog first, so a failed request does not leave it on
			// screen.
			activity.loadingDialog.dismiss();
			// The server's text arrives under "errorMsg" and is toasted unchanged.
			ToastUtlis.showShort(activity, msg.getData().getString("errorMsg"));
			break;
		case 2:
			activity.loadingDialog.dismiss();
			// A network failure carries no text, so the fixed network_error string is shown
			// instead.
			ToastUtlis.showShort(activity, activity.getResources().getString(
					R.string.network_error));
			break;
		// Codes 11 and 13 carry timestamps that start requests; code 12 carries the checkUser body.
		case DetailsItemActivity.MSG_OPEN_ACCOUNT:
			activity.openAccountPage(msg.getData().getString("timestamp"));
			break;
		case DetailsItemActivity.MSG_LOGON_RESULT:
			activity.handleLogonResult(msg.getData().getString("successMsg"));
			break;
		case DetailsItemActivity.MSG_CHECK_USER:
			activity.checkUser(msg.getData().getString("timestamp"));
			break;
		}
	}
}
