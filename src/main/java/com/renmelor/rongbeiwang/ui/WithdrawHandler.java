/*
 * Applies WithdrawAct's message codes on the handler's thread. Code 0 passes a timestamp to
 * requestConfirm, code 10 passes its reply to onConfirmLoaded, and code 12 passes a timestamp to
 * submitWithdraw. Codes 1 and 2 close the loading dialog and add a toast or show wifiView.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class WithdrawHandler extends Handler {

	final WithdrawAct activity;
	
	WithdrawHandler(WithdrawAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestConfirm(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.wifiView.setVisibility(View.VISIBLE);
			activity.loadingDialog.dismiss();
			break;
		case 10:
			// Codes 10 and 12 hide wifiView but do not close the loading dialog.
			activity.wifiView.setVisibility(View.GONE);
			String result = msg.getData().getString("successMsg");
			activity.onConfirmLoaded(result);
			break;
		case 12:
			activity.wifiView.setVisibility(View.GONE);
			activity.submitWithdraw(msg.getData().getString("timestamp"));
			break;
		}
	}
}
