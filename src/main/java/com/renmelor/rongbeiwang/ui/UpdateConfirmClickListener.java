/*
 * Accepts an update from WelcomeAct's dialog. It cancels the dialog, starts UpdateService with the
 * download details, then continues with enterNextScreen, so the app keeps running instead of
 * exiting.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renmelor.rongbeiwang.service.UpdateService;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

	final WelcomeAct activity;
	
	private final Context context;
	
	private final String appName;
	
	private final String downloadUrl;
	
	UpdateConfirmClickListener(WelcomeAct activity, Context context, String appName, String downloadUrl) {
		this.activity = activity;
		this.context = context;
		this.appName = appName;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent startService = new Intent(context, UpdateService.class);
		// The name extra joins WelcomeAct.appName and appName, and a null part becomes the text
		// null.
		startService.putExtra("Key_App_Name", WelcomeAct.appName + appName);
		startService.putExtra("Key_Down_Url", downloadUrl);
		context.startService(startService);
		activity.enterNextScreen();
	}

}
