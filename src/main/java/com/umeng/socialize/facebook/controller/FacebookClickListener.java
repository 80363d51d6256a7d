/*
 * Connects the Facebook platform button to its owner: a click starts the owner's share flow with
 * the owner's own platform entry, and the passed context is not used.
 */
package com.umeng.socialize.facebook.controller;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class FacebookClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final FacebookPlatform owner;

	FacebookClickListener(FacebookPlatform owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(Context context, SocializeEntity content,
			SocializeListeners.SnsPostListener listener) {
		owner.handleOnClick(owner.mCustomPlatform, content, listener);
	}

}
