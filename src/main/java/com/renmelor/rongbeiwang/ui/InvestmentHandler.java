/*
 * Main-thread handler for the investment screen. Message 0 carries a timestamp into the info
 * request, REQUEST_CODE_INFO hands the reply to onInvestInfoLoaded, and REQUEST_CODE_SUBMIT
 * re-enables the button and opens payment with its timestamp. Messages 1 and 2 close the loading
 * dialog, re-enable the invest button and toast the server text or the network error.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class InvestmentHandler extends Handler {
	
	final InvestmentAct activity;
	
	InvestmentHandler(InvestmentAct activity){this.activity=activity;}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestInvestInfo(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();activity.investButton.setEnabled(true);
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();activity.investButton.setEnabled(true);
			ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
			break;
		case InvestmentAct.REQUEST_CODE_INFO:
			String result = msg.getData().getString("successMsg");
			activity.onInvestInfoLoaded(result);
			break;
		case InvestmentAct.REQUEST_CODE_SUBMIT:
			activity.investButton.setEnabled(true);
			String submitTimestamp = msg.getData().getString("timestamp");
			activity.openPayPage(submitTimestamp);
			break;
		default:
			break;
		}
	}
}
