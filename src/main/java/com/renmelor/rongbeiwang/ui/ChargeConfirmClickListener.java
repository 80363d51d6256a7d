/*
 * Confirm button of ChargeActivity's charge dialog. It closes the dialog, logs an analytics event
 * through TCAgent, requests a timestamp under QUICK_REQUEST and shows the loading dialog.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

class ChargeConfirmClickListener implements DialogInterface.OnClickListener {

	final ChargeActivity activity;
	
	ChargeConfirmClickListener(ChargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		startCharge();
	}
	
	private void startCharge() {
		TCAgent.onEvent(activity, "确认充值");
		// ChargeHandler answers QUICK_REQUEST by reading a timestamp and calling openCreateCharge.
		RequestHelper.requestTimestamp(activity.handler, ChargeActivity.QUICK_REQUEST);
		activity.loadingDialog.show();
	}

}
