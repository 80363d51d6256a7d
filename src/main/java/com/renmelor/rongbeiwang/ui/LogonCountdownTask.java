/*
 * Each run posts UI work to the activity's handler: an updater while seconds remain, and the reset
 * once the count is exactly zero.
 */
package com.renmelor.rongbeiwang.ui;

import java.util.TimerTask;

class LogonCountdownTask extends TimerTask{
	
	final LogonAndSignAct activity;
	
	LogonCountdownTask(LogonAndSignAct activity){this.activity=activity;}

	@Override
	public void run() {
		if(activity.signCountdownSeconds >0){
			activity.handler.post(new LogonCountdownUpdater(this));
		}else if(activity.signCountdownSeconds == 0){
			activity.handler.post(new LogonCountdownReset(this));
			// Ends the countdown's timer, and with it the timer's thread.
			activity.signTimer.cancel();
		}
	}
}
