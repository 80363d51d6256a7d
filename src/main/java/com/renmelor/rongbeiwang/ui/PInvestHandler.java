/*
 * Main-thread dispatcher for PInvestActivity's network steps, where each message code carries a
 * timestamp or a server reply in its bundle and is passed to the matching activity method. Codes
 * 0, 11 and 13 read "timestamp" and call requestInvestList, startOpenAccount or checkUser. Codes
 * 10 and 12 pass the "successMsg" reply on. Codes 1 and 2 end the loading dialog and the refresh,
 * then show a toast. Unknown codes are dropped.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class PInvestHandler extends Handler {
	final PInvestActivity activity;
	
	PInvestHandler(PInvestActivity activity){
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestInvestList(msg.getData().getString("timestamp"));
			break;
		case 1:
			// request error
			activity.loadingDialog.dismiss();
			activity.refreshListView.onRefreshComplete();
			String failMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, failMsg);
			break;
		case 2:
			// network error
			activity.loadingDialog.dismiss();
			activity.refreshListView.onRefreshComplete();
			ToastUtlis.showShort(activity,
					activity.getResources().getString(R.string.network_error));
			break;
		case 10:
			Bundle bundle = msg.getData();
			activity.handleInvestList(bundle.getString("successMsg"));
			break;
		case 11:
			activity.startOpenAccount(msg.getData().getString("timestamp"));
			break;
		case 12:
			activity.handleUserLogon(msg.getData().getString("successMsg"));
			break;
		case 13:
			String timestamp = msg.getData().getString("timestamp");
			activity.checkUser(timestamp);
			
			break;
			

		default:
			break;
		}
	}
}
