package com.renmelor.rongbeiwang.ui;

import android.view.animation.Animation;

/**
 * Listens to the slide-in of the sign-up step 1 panel; once it is in place the phone input takes
 * the focus.
 */
class RegisterAnimListener implements Animation.AnimationListener {

	final LogonAndSignAct activity;

	RegisterAnimListener(LogonAndSignAct activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.signPhoneEdit.requestFocus();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
