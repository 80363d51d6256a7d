/*
 * Page-change listener for PosterActivity whose three callbacks are all empty, so page selections,
 * scrolls and state changes have no effect here.
 */
package com.renmelor.rongbeiwang.ui;

import android.support.v4.view.ViewPager;

class PosterPageChangeListener implements ViewPager.OnPageChangeListener{
	final PosterActivity activity;
	
	PosterPageChangeListener(PosterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
