/*
 * Turns BanksActivity's message codes into UI updates on the handler's thread and toggles the
 * no-network view wifiView. Code 0 carries a timestamp for requestBanks. REQUEST_GET_BANKS carries
 * the bank-list reply for showBanks, and REQUEST_ADD_BANK carries a timestamp for
 * startOnlineBinding. Codes 1 and 2 close the loading dialog and show a toast.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class BanksHandler extends Handler {

	final BanksActivity activity;

	BanksHandler(BanksActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestBanks(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			// Only the network failure shows wifiView; a server error in code 1 leaves it as it
			// was.
			activity.wifiView.setVisibility(View.VISIBLE);
			ToastUtlis.showShort(activity, activity.getResources().getString(
					R.string.network_error));
			break;
		case BanksActivity.REQUEST_GET_BANKS:
			// Both success codes hide wifiView because a reply did arrive.
			activity.wifiView.setVisibility(View.GONE);
			String result = msg.getData().getString("successMsg");
			activity.showBanks(result);
			break;
		case BanksActivity.REQUEST_ADD_BANK:
			activity.wifiView.setVisibility(View.GONE);
			String bindTimestamp = msg.getData().getString("timestamp");
			activity.startOnlineBinding(bindTimestamp);
			break;
		}
	}
}
