/*
 * Drives a feedback submission. Code 0 brings the timestamp that starts submitFeedback, and codes
 * 1, 2 and 11 end it. Each of those three dismisses the loading dialog, then either reports an
 * error or passes the success body to handleSubmitResult.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * Dispatches feedback stages and results by message code.
 */
class FeedbackHandler extends Handler {

	final FeedbackAct activity;

	FeedbackHandler(FeedbackAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.submitFeedback(msg.getData().getString("timestamp"));
			break;
		case 1:
			activity.loadingDialog.dismiss();
			// The server's error text arrives under "errorMsg" and is toasted unchanged.
			ToastUtlis.showShort(activity, msg.getData().getString("errorMsg"));
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity, activity.getResources().getString(
					R.string.network_error));
			break;
		// Code 11 (REQUEST_CODE_SUBMIT) is the success result here.
		case 11:
			activity.loadingDialog.dismiss();
			activity.handleSubmitResult(msg.getData().getString("successMsg"));
			break;
		}
	}
}
