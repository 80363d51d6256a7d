/*
 * Routes messages posted to BKActivity's handler onto that activity on the handler's thread. Code
 * 0 carries a timestamp for requestDraw. Codes 1 and 2 close the loading dialog and show an error
 * toast. REQUEST_ID carries the reply body for onDrawResult, and MSG_STOP_ANIMATION stops the
 * frame animation.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class BKHandler extends Handler {

	final BKActivity activity;

	BKHandler(BKActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestDraw(timestamp);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity, activity.getResources().getString(
					R.string.network_error));
			break;
		case BKActivity.REQUEST_ID:
			String result = msg.getData().getString("successMsg");
			// This case does not dismiss the loading dialog; only codes 1 and 2 do so here.
			activity.onDrawResult(result);
			break;
		case BKActivity.MSG_STOP_ANIMATION:
			activity.frameAnimation.stop();
			break;

		}
	}

}
