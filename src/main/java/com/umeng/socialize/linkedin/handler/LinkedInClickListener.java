package com.umeng.socialize.linkedin.handler;

import android.content.Context;

import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.ae;

/**
 * Routes platform clicks back into the owning LinkedIn handler.
 */
class LinkedInClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final LinkedInShareHandler shareHandler;

	LinkedInClickListener(LinkedInShareHandler handler) {
		super();
		this.shareHandler = handler;
	}

	@Override
	public void a(
			Context context, n shareContent, SocializeListeners.SnsPostListener snsPostListener) {
		// The application context is kept so the NEW_TASK launch does not depend on the caller's
		// context.
		shareHandler.D = context.getApplicationContext();
		// Sets the static content field that loadShareText reads through B.
		ae.B = shareContent;
		shareHandler.a(shareHandler.G, shareContent, snsPostListener);
	}

}
