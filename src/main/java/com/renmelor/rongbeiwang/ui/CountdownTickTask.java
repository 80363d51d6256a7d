/*
 * Runs one tick of the countdown on holder.activity.msgCodeButton. It disables and greys the
 * button, labels it with the current time plus a fixed suffix, then decrements time. With time at
 * 60, the label starts with 60 and time becomes 59.
 */
package com.renmelor.rongbeiwang.ui;

import android.graphics.Color;

class CountdownTickTask implements Runnable {

	final SignStep2CountdownTask holder;

	CountdownTickTask(SignStep2CountdownTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.msgCodeButton.setEnabled(false);
		holder.activity.msgCodeButton.setText(new StringBuilder().append(
				holder.activity.time).append("s重新获取").toString());
		holder.activity.msgCodeButton.setBackgroundColor(Color.rgb(181, 181,
				181));
		holder.activity.time--;
	}

}
