/*
 * Main-thread dispatcher for MoreChangePwd's password change. Code 0 brings a timestamp. Code 10
 * brings the server's "successMsg" reply for handleChangeResponse, without closing the loading
 * dialog here. Codes 1 and 2 close the dialog and toast the server's error text or the
 * network-error string.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class PwdHandler extends Handler {
	final MoreChangePwd activity;

	PwdHandler(MoreChangePwd activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The fetched timestamp is used to send the password change request.
			activity.submitPasswordChange(msg.getData().getString("timestamp"));
			break;
		case 1:
			// request error
			activity.loadingDialog.dismiss();
			String failMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, failMsg);
			break;
		case 2:
			// network error
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity,
					activity.getResources().getString(R.string.network_error));
			break;
		case 10:
			Bundle bundle = msg.getData();
			activity.handleChangeResponse(bundle.getString("successMsg"));
			break;
		default:
			break;
		}
	}
}
