/*
 * Handler bound to MoreChangGesture that only defers to the base Handler, so sent messages do
 * nothing, while posted runnables still run.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Handler;
import android.os.Message;

class GestureHandler extends Handler {
	final MoreChangGesture gesture;
	
	GestureHandler(MoreChangGesture gesture){
		this.gesture = gesture;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
