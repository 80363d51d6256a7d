/*
 * Dialog button listener for WelcomeAct that closes the dialog and then ends the whole process
 * through System.exit(0).
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class ExitAppClickListener implements DialogInterface.OnClickListener {

	final WelcomeAct activity;

	ExitAppClickListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		System.exit(0);
	}

}
