/*
 * Main-thread dispatcher for PhoneAct's contact request. Code 0 carries a timestamp and calls
 * requestContact. Code 11 closes the loading dialog, passes the "successMsg" reply to
 * handleContact and hides wifiView. Code 1 toasts the server's error text. Code 2 toasts the
 * network-error string and shows wifiView.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class PhoneHandler extends Handler {
	final PhoneAct activity;
	
	PhoneHandler(PhoneAct activity){
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestContact(msg.getData().getString("timestamp"));
			break;
		case 11:
			Bundle bundle = msg.getData();
			activity.loadingDialog.dismiss();
			activity.handleContact(bundle.getString("successMsg"));
			activity.wifiView.setVisibility(View.GONE);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String failMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, failMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity,
					activity.getResources().getString(R.string.network_error));
			activity.wifiView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
