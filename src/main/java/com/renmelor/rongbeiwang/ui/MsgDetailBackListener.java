/*
 * Click handler that finishes MsgDetailActivity, closing the message detail screen from whichever
 * view it is set on.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

class MsgDetailBackListener implements View.OnClickListener {
	final MsgDetailActivity activity;
	
	MsgDetailBackListener(MsgDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
