/*
 * View click listener that closes the HintDialog it was built with; the ChargeActivity reference
 * is stored but not read here.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

import com.renmelor.rongbeiwang.view.HintDialog;

class ChargeDismissClickListener implements View.OnClickListener {
	
	final ChargeActivity activity;
	
	private final HintDialog dialog;

	ChargeDismissClickListener(ChargeActivity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
