/*
 * Applies UserCenterAct's message codes on the handler's thread. Codes 0, 11, 12 and 13 carry
 * timestamps for requestAccount, requestInvite, requestCreateHfUser and requestCheckUser. Codes 10
 * and 14 carry reply bodies for onAccountLoaded and handleLogon. Codes 1 and 2 close the loading
 * dialog and either toast an error text or show wifiView.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class UserCenterHandler extends Handler {
	final UserCenterAct activity;

	UserCenterHandler(UserCenterAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.requestAccount(msg.getData().getString("timestamp"));
			break;
		case 1:
			this.activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(this.activity, errorMsg);
			break;
		case 2:
			this.activity.loadingDialog.dismiss();
			this.activity.wifiView.setVisibility(View.VISIBLE);
			break;
		case 10:
			this.activity.loadingDialog.dismiss();
			this.activity.wifiView.setVisibility(View.GONE);
			String successMsg = msg.getData().getString("successMsg");
			this.activity.onAccountLoaded(successMsg);
			break;
		case 11:
			this.activity.loadingDialog.dismiss();
			this.activity.wifiView.setVisibility(View.GONE);
			this.activity.requestInvite(msg.getData().getString("timestamp"));
			break;
		case 12:
			this.activity.loadingDialog.dismiss();
			this.activity.wifiView.setVisibility(View.GONE);
			this.activity.requestCreateHfUser(msg.getData().getString("timestamp"));
			break;
		// Codes 13 and 14 leave the loading dialog and wifiView as they are.
		case 13:
			this.activity.requestCheckUser(msg.getData().getString("timestamp"));
			break;
		// UserCenterRequestCallback sends 14 only when the reply's code field is 1.
		case 14:
			String result = msg.getData().getString("successMsg");
			this.activity.handleLogon(result);
			break;
		}
	}
}
