/*
 * Update button that cancels the dialog, starts UpdateService with an app name and download URL,
 * and then ends the process with System.exit(0).
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renmelor.rongbeiwang.service.UpdateService;

class StartUpdateExitClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	private final String appName;

	private final String downloadUrl;

	StartUpdateExitClickListener(Context context,
			String appName, String downloadUrl) {
		this.context = context;
		this.appName = appName;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent startService = new Intent(context,
				UpdateService.class);
		// The name extra is WelcomeAct.appName followed by this listener's appName; Java string
		// concatenation turns a null part into the text null.
		startService.putExtra("Key_App_Name", WelcomeAct.appName + this.appName);
		startService.putExtra("Key_Down_Url", this.downloadUrl);
		context.startService(startService);
		System.exit(0);
	}

}
