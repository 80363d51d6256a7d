/*
 * Applies CalculatorAct's message codes on the handler's thread. Code 0 passes a timestamp to
 * requestIncome, and code 1 closes the loading dialog and toasts the error text. Code 2 closes it
 * and shows wifiView. REQUEST_CALCULATE hides wifiView, closes the dialog and hands the reply to
 * showIncome.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class CalculatorHandler extends Handler {

	final CalculatorAct activity;

	CalculatorHandler(CalculatorAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestIncome(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			// Unlike code 1, a network failure shows no toast; wifiView alone signals it.
			activity.loadingDialog.dismiss();
			activity.wifiView.setVisibility(View.VISIBLE);
			break;
		case CalculatorAct.REQUEST_CALCULATE:
			activity.wifiView.setVisibility(View.GONE);
			activity.loadingDialog.dismiss();
			String result = msg.getData().getString("successMsg");
			activity.showIncome(result);
			break;
		}
	}
}
