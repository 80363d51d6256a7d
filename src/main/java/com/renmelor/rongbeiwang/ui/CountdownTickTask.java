package com.renmelor.rongbeiwang.ui;

import android.graphics.Color;

/**
 * Runnable that shows one second of the verification-code countdown on the holder activity's
 * button.
 */
class CountdownTickTask implements Runnable {

	final SignStep2CountdownTask holder;

	CountdownTickTask(SignStep2CountdownTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.countdownButton.setEnabled(false);
		holder.activity.countdownButton.setText(new StringBuilder().append(
				holder.activity.countdownSeconds).append("s重新获取").toString());
		holder.activity.countdownButton.setBackgroundColor(Color.rgb(181, 181,
				181));
		// Decrements after the text is set, so the label shows the value before this tick.
		holder.activity.countdownSeconds--;
	}

}
