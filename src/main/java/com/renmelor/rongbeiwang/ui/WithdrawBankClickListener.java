/*
 * Handles a tap in WithdrawAct's bank-list dialog: it shows the chosen bank's name, stores the
 * bank as selectedBank and closes the dialog.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class WithdrawBankClickListener implements AdapterView.OnItemClickListener {

	final WithdrawAct activity;
	
	private final Dialog dialog;
	
	WithdrawBankClickListener(WithdrawAct activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The same position indexes both bankNames and dischargeInfo.getBanks(), which must hold
		// the same banks in the same order.
		activity.bankNameText.setText(activity.bankNames.get(position));
		activity.selectedBank = activity.dischargeInfo.getBanks().get(position);
		dialog.dismiss();
	}

}
