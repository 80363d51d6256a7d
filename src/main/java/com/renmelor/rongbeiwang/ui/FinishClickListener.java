/*
 * Click handler that closes the MoreChangGesture screen by finishing it, whatever view it is set
 * on.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MoreChangGesture gesture;
	
	FinishClickListener(MoreChangGesture gesture){
		this.gesture = gesture;
	}

	@Override
	public void onClick(View v) {
		gesture.finish();
	}
}
