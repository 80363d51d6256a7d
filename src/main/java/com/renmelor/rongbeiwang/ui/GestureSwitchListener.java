/*
 * Reacts to the gesture-lock switch on MorePwdActivity. Turning it on opens MoreChangGestureNew
 * for a result with request code 13 and shows changeLockLayout at once, before any result arrives.
 * Turning it off clears the stored lock through the app-wide LockPatternUtils and hides that
 * layout.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.renmelor.rongbeiwang.base.MyApplication;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MorePwdActivity activity;
	
	GestureSwitchListener(MorePwdActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {

		if (isCheck) {
			Intent intent = new Intent(activity, MoreChangGestureNew.class);
			activity.startActivityForResult(intent, 13);
			activity.changeLockLayout.setVisibility(View.VISIBLE);
		} else {
			MyApplication.getInstance().getLockPatternUtils().clearLock();
			activity.changeLockLayout.setVisibility(View.GONE);
		}
	}

}
