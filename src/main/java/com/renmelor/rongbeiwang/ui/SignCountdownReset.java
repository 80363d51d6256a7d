/*
 * Ends the password-reset code countdown on the main thread. It re-enables the button, restores
 * the retry text and blue background, and resets the seconds to 60 for the next run.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;

import com.renmelor.R;

class SignCountdownReset implements Runnable {
	
	final SignCountdownTask task;
	
	SignCountdownReset(SignCountdownTask task){this.task = task;}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		task.activity.getPwdPhoneCodeBtn.setEnabled(true);
		task.activity.getPwdPhoneCodeBtn.setText("重新获取");
		task.activity.getPwdPhoneCodeBtn.setBackgroundDrawable(task.activity.getResources().getDrawable(R.drawable.but_blue));
		task.activity.getPwdCountdownSeconds = 60;
	}
}
