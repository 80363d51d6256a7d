/*
 * Clears the pattern drawn on MoreChangGestureNew's pattern view whenever this runnable is run.
 */
package com.renmelor.rongbeiwang.ui;

class ClearPatternRunnable implements Runnable {
	final MoreChangGestureNew gestureNew;
	
	ClearPatternRunnable(MoreChangGestureNew gestureNew){
		this.gestureNew = gestureNew;
	}
	
	public void run() {
		gestureNew.patternView.clearPattern();
	}
}
