/*
 * Drives WelcomeAct's startup checks on the handler's thread. Code 10 passes the version reply to
 * parseVersionResponse, and both error codes go straight to enterNextScreen.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

	final WelcomeAct activity;

	WelcomeHandler(WelcomeAct activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String maintain = msg.getData().getString("maintain");
			// Only the exact string 1 leads to the version request; any other value, null
			// included, shows the maintenance dialog.
			if ("1".equals(maintain)) {
				String timestamp = msg.getData().getString("timestamp");
				this.activity.requestVersion(timestamp);
			} else
				this.activity.showMaintenanceDialog();
			break;
		case 1:
			this.activity.enterNextScreen();
			break;
		case 2:
			this.activity.enterNextScreen();
			break;
		case 10:
			String result = msg.getData().getString("successMsg");
			this.activity.parseVersionResponse(result);
			break;
		}
	}
}
