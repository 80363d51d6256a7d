/*
 * Restores holder.activity's msgCodeButton once a countdown ends: it re-enables the button and
 * sets its text and yellow background.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;

import com.renmelor.R;

class CountdownResetTask implements Runnable {

	final SignStep2CountdownTask holder;

	CountdownResetTask(SignStep2CountdownTask holder) {
		this.holder = holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		holder.activity.msgCodeButton.setEnabled(true);
		holder.activity.msgCodeButton.setText("重新获取");
		holder.activity.msgCodeButton
				.setBackgroundDrawable(holder.activity.getResources()
						.getDrawable(R.drawable.but_yellow));
		// Resetting the shared counter to 60 lets CountdownTickTask count down from 60 again on
		// the next run.
		holder.activity.time = 60;
	}

}
