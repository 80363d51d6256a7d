/*
 * Counts down the lockout after repeated wrong gestures, updating MoreChangGesture's hint on each
 * tick, and at the end re-enables the pattern view and zeroes the mistake count. It reaches the
 * activity through the LockoutStartRunnable that created it.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.CountDownTimer;

import com.renmelor.R;

class LockoutCountDownTimer extends CountDownTimer {
	final LockoutStartRunnable starter;
	
	LockoutCountDownTimer(LockoutStartRunnable starter, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		this.starter = starter;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Example: with the 30001 ms start, the first tick reports about 30001 ms, giving 30 − 1 =
		// 29 seconds; below 2000 ms the value is 0 or less and the default prompt returns.
		int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
		if (secondsRemaining > 0) {
			starter.gesture.hintText
					.setText("您已5次输错密码\n" + secondsRemaining + " 秒后重试");
		} else {
			starter.gesture.hintText.setText("请绘制密码");
			starter.gesture.hintText.setTextColor(starter.gesture.getResources()
					.getColor(R.color.color_black_text_333333));
		}
	}

	@Override
	public void onFinish() {
		// enable the view
		starter.gesture.patternView.setEnabled(true);
		starter.gesture.mistakeCount = 0;
	}
}
