/*
 * Confirm button for opening an account from UserCenterAct. It closes the dialog, logs an
 * analytics event through TCAgent, requests a timestamp under REQUEST_OPEN_ACCOUNT and shows the
 * loading dialog.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.tendcloud.tenddata.TCAgent;

class OpenAccountClickListener implements DialogInterface.OnClickListener {

	final UserCenterAct activity;
	
	OpenAccountClickListener(UserCenterAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		goOpenAccountWebPage();
	}
	
	/**
	 * Code 12 makes the handler call requestCreateHfUser, and that path dismisses the dialog shown
	 * here.
	 */
	private void goOpenAccountWebPage() {
		TCAgent.onEvent(activity, "点击开户");
		RequestHelper.requestTimestamp(activity.handler, UserCenterAct.REQUEST_OPEN_ACCOUNT);
		activity.loadingDialog.show();
	}
}
