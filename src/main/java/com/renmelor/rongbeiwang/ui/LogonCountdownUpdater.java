/*
 * Each tick shows the remaining seconds on the disabled grey button, then decrements them. A
 * countdown from 60 shows 60s down to 1s before the task sees zero.
 */
package com.renmelor.rongbeiwang.ui;

import android.graphics.Color;

class LogonCountdownUpdater implements Runnable {
	
	final LogonCountdownTask task;
	
	LogonCountdownUpdater(LogonCountdownTask task){this.task = task;}

	@Override
	public void run() {
		task.activity.signMsgCodeBtn.setEnabled(false);
		task.activity.signMsgCodeBtn.setText(task.activity.signCountdownSeconds+"s重新获取");
		task.activity.signMsgCodeBtn.setBackgroundColor(Color.rgb(181, 181, 181));
		task.activity.signCountdownSeconds--;
	}
}
