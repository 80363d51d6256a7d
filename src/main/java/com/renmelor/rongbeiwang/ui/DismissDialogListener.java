/*
 * Dialog button handler that only dismisses the dialog; the PhoneAct it holds is never read in
 * this class.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final PhoneAct activity;
	
	DismissDialogListener(PhoneAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
