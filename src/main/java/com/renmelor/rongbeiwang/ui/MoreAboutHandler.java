/*
 * Main-thread handler for the about screen. Message 0 passes the timestamp to the version request
 * and 10 hands the reply to handleVersion. Messages 1 and 2 close the loading dialog and toast the
 * server text or the network error.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class MoreAboutHandler extends Handler {
	final MoreAboutAct activity;
	MoreAboutHandler(MoreAboutAct activity){this.activity=activity;}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(12)
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 关于信息
		case 0:
			// getString with a default needs API 12, hence TargetApi; a missing key becomes an
			// empty string.
			activity.requestVersion(msg.getData().getString("timestamp", ""));
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg", "");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
			break;
		case 10:
			activity.handleVersion(msg.getData().getString("successMsg", ""));
			break;
		default:
			break;
		}
	}
}
