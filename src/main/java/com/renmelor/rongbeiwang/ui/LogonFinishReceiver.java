/*
 * Broadcast receiver that finishes its PosterActivity when it gets an intent whose action is
 * "LogonActivity" and ignores every other action.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogonFinishReceiver extends BroadcastReceiver {
	final PosterActivity activity;
	
	LogonFinishReceiver(PosterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("LogonActivity")) {
			// PosterActivity unregisters this receiver when it is destroyed.
			activity.finish();
		}
	}
}
