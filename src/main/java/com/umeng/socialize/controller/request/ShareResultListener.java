/*
 * Wraps an optional client listener so that a successful share also updates the share count on the
 * returned entity, for the platform named in the share entity, before the wrapped listener hears
 * of it; a null wrapped listener only turns the forwarding off.
 */
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SocializeClientListener {

	final ShareController controller;
	final SocializeListeners.SocializeClientListener listener;
	final ShareEntity bean;
	final Context context;
	ShareResultListener(ShareController controller,
			SocializeListeners.SocializeClientListener listener, ShareEntity bean, Context context) {
		super();
		this.controller = controller;
		this.listener = listener;
		this.bean = bean;
		this.context = context;
	}

	@Override
	public void onStart() {
		if (listener != null)
			listener.onStart();
	}

	@Override
	public void onComplete(int status, SocializeEntity content) {
		// Counting happens only on status 200 with a known entity; content is then assumed non-null.
		if (status == 200 && bean != null) {
			// fromName maps the entity's platform name to the enum that updateCount takes along
			// with the fixed 13.
			SHARE_MEDIA platform = SHARE_MEDIA.fromName(bean.platformName);
			content.updateCount(context, platform, 13);
		}
		if (listener != null)
			listener.onComplete(status, content);

	}

}
