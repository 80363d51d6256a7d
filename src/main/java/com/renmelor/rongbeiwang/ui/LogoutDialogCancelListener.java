/*
 * Cancel button for the logout dialog: only dismisses it, leaving preferences, cache and the
 * account row untouched.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class LogoutDialogCancelListener implements DialogInterface.OnClickListener{
		
	final MoreAboutAct activity;
		
	LogoutDialogCancelListener(MoreAboutAct activity){this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
