/*
 * Dialog button listener on the message screen whose only action is to dismiss the dialog,
 * whatever button index arrives.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class MessageDialogCancelListener implements DialogInterface.OnClickListener{
	
	final MessageActivity activity;
	
	MessageDialogCancelListener(MessageActivity activity){this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
