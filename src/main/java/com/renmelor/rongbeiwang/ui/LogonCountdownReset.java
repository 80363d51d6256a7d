/*
 * Runs on the main thread when the code countdown ends. It re-enables the button, restores the
 * retry text and yellow background, and sets the seconds back to 60 for the next countdown.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;

import com.renmelor.R;

class LogonCountdownReset implements Runnable {
	
	final LogonCountdownTask task;
	
	LogonCountdownReset(LogonCountdownTask task){this.task = task;}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		task.activity.signMsgCodeBtn.setEnabled(true);
		task.activity.signMsgCodeBtn.setText("重新获取");
		task.activity.signMsgCodeBtn.setBackgroundDrawable(task.activity.getResources().getDrawable(R.drawable.but_yellow));
		task.activity.signCountdownSeconds = 60;
	}
}
