/*
 * When run, clears the drawing, disables input and starts a 30-second lockout countdown that is
 * kept in gesture.countDownTimer.
 */
package com.renmelor.rongbeiwang.ui;

class LockoutStartRunnable implements Runnable {
	final MoreChangGesture gesture;
	
	LockoutStartRunnable(MoreChangGesture gesture){
		this.gesture = gesture;
	}
	
	@Override
	public void run() {
		gesture.patternView.clearPattern();
		// block input while locked out
		gesture.patternView.setEnabled(false);
		// The extra millisecond makes the first tick's whole-second count 30 rather than 29.
		gesture.countDownTimer = new LockoutCountDownTimer(this, 1000 * 30 + 1, 1000);
		gesture.countDownTimer.start();
	}
	
}
