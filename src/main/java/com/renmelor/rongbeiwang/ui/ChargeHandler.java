/*
 * Dispatches ChargeActivity's message codes on the handler's thread. Code 0 passes a timestamp to
 * submitConfirm, and CONFIRM_REQUEST passes the reply body to showChargeInfo. QUICK_REQUEST passes
 * a timestamp to openCreateCharge. Codes 1 and 2 close the loading dialog, with a toast for a
 * server error and wifiView for a network failure.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class ChargeHandler extends Handler {

	final ChargeActivity activity;

	ChargeHandler(ChargeActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.submitConfirm(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			activity.wifiView.setVisibility(View.VISIBLE);
			break;
		case ChargeActivity.CONFIRM_REQUEST:
			activity.wifiView.setVisibility(View.GONE);
			String result = msg.getData().getString("successMsg");
			activity.showChargeInfo(result);
			break;
		case ChargeActivity.QUICK_REQUEST:
			// ChargeConfirmClickListener starts this path, and the loading dialog it shows is not
			// closed in this case.
			activity.wifiView.setVisibility(View.GONE);
			String chargeTimestamp = msg.getData().getString("timestamp");
			activity.openCreateCharge(chargeTimestamp);
			break;
		}
	}
}
