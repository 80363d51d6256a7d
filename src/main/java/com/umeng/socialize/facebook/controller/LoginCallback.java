/*
 * Turns the Facebook login outcome into calls on the owner's current auth listener, which
 * authorize sets before it registers this callback.
 */
package com.umeng.socialize.facebook.controller;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.ShareException;
import com.umeng.socialize.utils.SocializeLog;

class LoginCallback implements FacebookCallback<LoginResult> {

	final FacebookPlatform owner;

	LoginCallback(FacebookPlatform owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(LoginResult result) {
		// The bundle carries uid, access_token and expires_in when the result has a token, and is
		// empty otherwise.
		Bundle bundle = owner.toBundle(result);
		owner.authListener.onComplete(bundle, SHARE_MEDIA.FACEBOOK);
	}

	@Override
	public void onError(FacebookException error) {
		SocializeLog.e("",
				"授权FB出错，错误信息 : " + error.getMessage());
		// The Facebook error message is wrapped in a ShareException for the framework listener.
		owner.authListener.onError(new ShareException(error.getMessage()),
				SHARE_MEDIA.FACEBOOK);
	}

	@Override
	public void onCancel() {
		SocializeLog.e("", "### 取消FB授权");
		owner.authListener.onCancel(SHARE_MEDIA.FACEBOOK);
	}

}
