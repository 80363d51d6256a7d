/*
 * Handles a tap in ChargeActivity's bank-list dialog by recording the chosen bank and its limit
 * text on the activity, then closing the dialog.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ChargeBankClickListener implements AdapterView.OnItemClickListener {

	final ChargeActivity activity;
	
	private final Dialog dialog;
	
	ChargeBankClickListener(ChargeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The same position indexes both bankNames and charge.getBanks(), so the two lists must
		// hold the same banks in the same order.
		activity.bankNameView.setText(activity.bankNames.get(position));
		activity.selectedBank = activity.charge.getBanks().get(position);
		String singleLimit = activity.selectedBank.getDb();
		String cumulativeLimit = activity.selectedBank.getLj();
		// The text shown comes from the selected bank's getDb() and getLj() values.
		activity.errorView.setText("单笔限额" + singleLimit + "，单卡累计限额"
				+ cumulativeLimit);
		dialog.dismiss();
	}

}
