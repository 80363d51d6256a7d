package com.renmelor.rongbeiwang.ui;

import android.view.animation.Animation;

/**
 * Keeps the draw button from taking a second tap while a BK animation runs.
 */
class BKAnimationListener implements Animation.AnimationListener {

	final BKActivity activity;

	BKAnimationListener(BKActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.drawButton.setEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.drawButton.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
