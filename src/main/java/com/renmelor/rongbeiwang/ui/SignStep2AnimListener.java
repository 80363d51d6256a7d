package com.renmelor.rongbeiwang.ui;

import android.view.animation.Animation;

/**
 * Listens to the slide-in of the sign-up step 2 panel; once it is in place the SMS code input takes
 * the focus.
 */
class SignStep2AnimListener implements Animation.AnimationListener {

	final LogonAndSignAct activity;

	SignStep2AnimListener(LogonAndSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.signMsgCodeEdit.requestFocus();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
