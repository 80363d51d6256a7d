/*
 * Applies CalendarAct's message codes on the handler's thread. Code 0 passes a timestamp to
 * requestIncomeList, and code 1 closes the loading dialog and toasts the error text. Code 2 closes
 * it and shows wifiView, and REQUEST_CODE passes the reply body to showIncomeList.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class CalendarHandler extends Handler {

	final CalendarAct activity;

	CalendarHandler(CalendarAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestIncomeList(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			// A network failure is shown only through wifiView, with no toast.
			activity.loadingDialog.dismiss();
			activity.wifiView.setVisibility(View.VISIBLE);
			break;
		// Code 10 hides the wifi view but leaves the loading dialog to showIncomeList.
		case CalendarAct.REQUEST_CODE:
			activity.wifiView.setVisibility(View.GONE);
			String result = msg.getData().getString("successMsg");
			activity.showIncomeList(result);
			break;
		}
	}
}
