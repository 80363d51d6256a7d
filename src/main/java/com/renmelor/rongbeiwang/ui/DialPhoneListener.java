/*
 * Dialog button handler that dismisses the dialog and then starts an ACTION_CALL intent with a
 * tel: URI built from the activity's phoneNumber, which Android allows only with the CALL_PHONE
 * permission.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneListener implements DialogInterface.OnClickListener {
	final PhoneAct activity;
	
	DialPhoneListener(PhoneAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent("android.intent.action.CALL", Uri
				.parse("tel:" + activity.phoneNumber)));
	}
}
