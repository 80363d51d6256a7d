/*
 * Main-thread handler for LogonActivity. Message 0 passes a timestamp into the logon request and
 * 10 passes the reply to onLogonSuccess. Message 1 closes the loading dialog and hands the server
 * text to onLogonFailed; 2 closes it and toasts the network error.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * 登录界面信息
 */
class LogonHandler extends Handler {
	final LogonActivity activity;
	LogonHandler(LogonActivity activity){this.activity=activity;}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestLogon(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			activity.onLogonFailed(errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
			break;
		case 10:
			String successMsg = msg.getData().getString("successMsg");
			activity.onLogonSuccess(successMsg);
			break;
		default:
			break;
		}
	}
}
