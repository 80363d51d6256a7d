/*
 * Dialog button listener whose only effect is to dismiss the dialog, whichever button index
 * arrives.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class CallDialogCancelListener implements DialogInterface.OnClickListener{
	
	final MoreAboutAct activity;
	
	CallDialogCancelListener(MoreAboutAct activity){this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
