/*
 * Runnable that, when run, clears whatever pattern is drawn on the gesture screen's patternView.
 */
package com.renmelor.rongbeiwang.ui;

class GestureRefreshTask implements Runnable {
	final MoreChangGesture gesture;
	GestureRefreshTask(MoreChangGesture gesture){this.gesture=gesture;}
	@Override
	public void run() {
		gesture.patternView.clearPattern();
	}
}
