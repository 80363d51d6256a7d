package com.renmelor.rongbeiwang.ui;

import java.util.TimerTask;

/**
 * Runs on the timer thread and posts UI work to the handler, because views must be changed on the
 * main thread.
 */
class SignStep2CountdownTask extends TimerTask {
	final SignStep2Activity activity;
	
	SignStep2CountdownTask(SignStep2Activity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.time > 0) {
			activity.handler.post(new CountdownTickTask(this));
		} else if (activity.time == 0) {
			activity.handler.post(new CountdownResetTask(this));
			// At zero the task ends its timer, and with it the timer's thread, after posting the
			// reset; a negative count posts nothing.
			activity.timer.cancel();
		}
	}
}
