/*
 * View click listener that only closes the HintDialog passed in; the WithdrawAct reference is
 * stored but not read here.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

import com.renmelor.rongbeiwang.view.HintDialog;

class WithdrawDismissClickListener implements View.OnClickListener {

	final WithdrawAct activity;
	
	private final HintDialog dialog;
	
	WithdrawDismissClickListener(WithdrawAct activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
