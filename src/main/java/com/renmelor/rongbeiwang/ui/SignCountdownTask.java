package com.renmelor.rongbeiwang.ui;

import java.util.TimerTask;

/**
 * Same countdown as the sign-up timer, but for the password-reset code button, using its own
 * seconds, task and timer fields.
 */
class SignCountdownTask extends TimerTask{
	
	final LogonAndSignAct activity;
	
	SignCountdownTask(LogonAndSignAct activity){this.activity=activity;}

	@Override
	public void run() {
		if(activity.getPwdCountdownSeconds >0){
			activity.handler.post(new SignCountdownUpdater(this));
		}else if(activity.getPwdCountdownSeconds == 0){
			activity.handler.post(new SignCountdownReset(this));
			activity.getPwdTimer.cancel();
		}
	}
}
