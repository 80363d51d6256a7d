/*
 * Receives the share dialog's result and reports it twice, to the owner's post listener and to the
 * listeners registered in the shared config, each time with the owner's share entity.
 */
package com.umeng.socialize.facebook.controller;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCallback implements FacebookCallback<Sharer.Result> {

	final FacebookPlatform owner;

	ShareCallback(FacebookPlatform owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		// Success is reported as 200, cancel as 40000 and an error as 40002, with the same code
		// going to both receivers.
		owner.postListener.onComplete(SHARE_MEDIA.FACEBOOK,
				200, owner.shareContent);
		owner.shareConfig.notifyComplete(SocializeListeners.SnsPostListener.class,
				SHARE_MEDIA.FACEBOOK, 200,
				owner.shareContent);
	}

	@Override
	public void onCancel() {
		owner.postListener.onComplete(SHARE_MEDIA.FACEBOOK,
				40000, owner.shareContent);
		owner.shareConfig.notifyComplete(SocializeListeners.SnsPostListener.class,
				SHARE_MEDIA.FACEBOOK, 40000,
				owner.shareContent);
	}

	@Override
	public void onError(FacebookException error) {
		// The error is printed only when present; the 40002 code is sent either way.
		if (error != null) {
			error.printStackTrace();
		}
		owner.postListener.onComplete(SHARE_MEDIA.FACEBOOK,
				40002, owner.shareContent);
		owner.shareConfig.notifyComplete(SocializeListeners.SnsPostListener.class,
				SHARE_MEDIA.FACEBOOK, 40002,
				owner.shareContent);
	}

}
