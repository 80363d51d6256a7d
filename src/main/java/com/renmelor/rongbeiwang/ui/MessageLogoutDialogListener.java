/*
 * Confirming dismisses the dialog, starts LogonActivity and then LogonAndSignAct on top of it, and
 * finishes the message screen so back does not return to it.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;
import android.content.Intent;

class MessageLogoutDialogListener implements DialogInterface.OnClickListener{
	
	final MessageActivity activity;
	
	MessageLogoutDialogListener(MessageActivity activity){this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, LogonActivity.class);
		activity.startActivity(intent);
		activity.startActivity(new Intent(activity, LogonAndSignAct.class));
		activity.finish();
	}

}
