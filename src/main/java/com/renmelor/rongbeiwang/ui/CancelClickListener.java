/*
 * Dialog button listener for UserCenterAct that only dismisses the dialog; the activity reference
 * is kept but not read here.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final UserCenterAct activity;

	CancelClickListener(UserCenterAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
