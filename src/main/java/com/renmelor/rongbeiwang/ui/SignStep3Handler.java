/*
 * Handles SignStep3Activity's message codes. Code 11 carries a timestamp for openAccountWebView.
 * Codes 1 and 2 close the loading dialog and toast the error text or the network_error string.
 * Code 0 and any other code are ignored.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class SignStep3Handler extends Handler {

	final SignStep3Activity activity;

	SignStep3Handler(SignStep3Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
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
		case 11:
			String timestamp = msg.getData().getString("timestamp");
			activity.openAccountWebView(timestamp);
			break;
		}
	}
}
