/*
 * Main-thread dispatcher for SignStep2Activity's two request chains, requestSmsCode and
 * requestCreateUser. Codes 0 and 11 carry a timestamp and start one or the other. Codes 10 and 12
 * pass the "successMsg" reply to handleSmsResponse or handleCreateUserResponse. Codes 1 and 2
 * close the loading dialog and toast the server's error text or the network-error string.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class SignStep2Handler extends Handler {
	final SignStep2Activity activity;
	
	SignStep2Handler(SignStep2Activity activity){
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestSmsCode(msg.getData().getString("timestamp"));
			break;
		case 11:
			activity.requestCreateUser(msg.getData().getString("timestamp"));
			break;
		case 12:
			activity.handleCreateUserResponse(msg.getData().getString("successMsg"));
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
			activity.handleSmsResponse(bundle.getString("successMsg"));
			break;
		default:
			break;
		}
	}
}
