/*
 * Dialog button for a suggested update. It closes the dialog, stores suggestedVersion under the
 * suggeUpdate key through SPUtils, and moves WelcomeAct on through enterNextScreen.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

import com.renmelor.rongbeiwang.tools.SPUtils;

class SuggestUpdateClickListener implements DialogInterface.OnClickListener {

	final WelcomeAct activity;
	private final String suggestedVersion;

	SuggestUpdateClickListener(WelcomeAct activity, String suggestedVersion) {
		this.activity = activity;
		this.suggestedVersion = suggestedVersion;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SPUtils.put(this.activity, "suggeUpdate", this.suggestedVersion);
		activity.enterNextScreen();
	}
}
