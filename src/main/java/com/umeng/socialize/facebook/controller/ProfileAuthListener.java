/*
 * Bridges a login started only to fetch the Facebook profile back to the data listener: on success
 * it returns the profile map through the owner, and on error, cancel, or a missing uid or profile
 * it reports status -100 with a null map.
 */
package com.umeng.socialize.facebook.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.Profile;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.ShareException;
import com.umeng.socialize.utils.SocializeLog;

class ProfileAuthListener implements SocializeListeners.UMAuthListener {

	final FacebookPlatform owner;
	final SocializeListeners.UMDataListener dataListener;

	ProfileAuthListener(FacebookPlatform owner, SocializeListeners.UMDataListener listener) {
		super();
		this.owner = owner;
		this.dataListener = listener;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(ShareException t,
			SHARE_MEDIA platform) {
		SocializeLog.e("",
				"###oauth failed , message :" + t.getMessage());
		t.printStackTrace();
		dataListener.onComplete(-100, null);
	}

	@Override
	public void onComplete(Bundle bundle,
			SHARE_MEDIA platform) {
		// Both a non-empty uid from the login bundle and a current profile are needed, since
		// returnProfile reads the profile.
		if (!TextUtils.isEmpty(bundle.getString("uid"))
				&& Profile.getCurrentProfile() != null) {
			owner.returnProfile(Profile.getCurrentProfile(), dataListener);
		} else {
			SocializeLog.e("", "###oauth failed...");
			dataListener.onComplete(-100, null);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		SocializeLog.e("", "###oauth canceled...");
		dataListener.onComplete(-100, null);
	}

}
