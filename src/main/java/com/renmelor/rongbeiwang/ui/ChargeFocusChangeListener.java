/*
 * Logs an analytics event through TCAgent each time the watched view gains focus; losing focus
 * does nothing.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;

class ChargeFocusChangeListener implements View.OnFocusChangeListener {

	final ChargeActivity activity;
	
	ChargeFocusChangeListener(ChargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			TCAgent.onEvent(activity, "输入充值金额");
		}
	}
}
