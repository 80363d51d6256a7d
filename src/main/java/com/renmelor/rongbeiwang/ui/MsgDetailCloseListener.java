/*
 * Click handler that finishes MsgDetailActivity, with the same effect as MsgDetailBackListener.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

class MsgDetailCloseListener implements View.OnClickListener {
	final MsgDetailActivity activity;
	
	MsgDetailCloseListener(MsgDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
