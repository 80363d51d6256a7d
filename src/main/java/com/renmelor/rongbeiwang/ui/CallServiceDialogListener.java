/*
 * Dismisses the dialog, then starts a call through the standard CALL action with a tel: URI, which
 * dials at once and needs the CALL_PHONE permission.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallServiceDialogListener implements DialogInterface.OnClickListener{
		
	final MoreAboutAct activity;
		
	CallServiceDialogListener(MoreAboutAct activity){this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:400-000-0000"));
		activity.startActivity(intent);
	}
}
