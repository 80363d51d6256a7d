/*
 * Each tick shows the remaining seconds on the disabled grey password-reset button, then counts
 * down by one. SignCountdownTask posts the reset once the count reaches zero.
 */
package com.renmelor.rongbeiwang.ui;

import android.graphics.Color;

class SignCountdownUpdater implements Runnable {
	
	final SignCountdownTask task;
	
	SignCountdownUpdater(SignCountdownTask task){this.task = task;}

	@Override
	public void run() {
		task.activity.getPwdPhoneCodeBtn.setEnabled(false);
		task.activity.getPwdPhoneCodeBtn.setText(task.activity.getPwdCountdownSeconds+"s重新获取");
		task.activity.getPwdPhoneCodeBtn.setBackgroundColor(Color.rgb(181, 181, 181));
		task.activity.getPwdCountdownSeconds--;
	}
}
