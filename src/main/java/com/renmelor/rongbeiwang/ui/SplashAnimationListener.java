package com.renmelor.rongbeiwang.ui;

import android.view.animation.Animation;

import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * When the splash animation ends, asks for the timestamp and maintenance flag; WelcomeHandler
 * takes the reply under code 0 and goes on to the version check or the maintenance dialog.
 */
class SplashAnimationListener implements Animation.AnimationListener {

	final WelcomeAct activity;

	SplashAnimationListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RequestHelper.requestTimestamp(activity.handler, 0);
	}
}
