/*
 * Dialog button listener used with BKActivity that only dismisses the dialog; the activity field
 * is not read here.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final BKActivity activity;
	
	DismissClickListener(BKActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
