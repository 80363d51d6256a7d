/*
 * Sends a tap on the LinkedIn platform entry to its share handler. It stores the application
 * context in the handler and puts the tapped content in the static UMSsoHandler.mEntity, then
 * calls handleOnClick with the platform that createNewPlatform built.
 */
package com.umeng.socialize.linkedin.handler;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

class LinkedInClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final LinkedInShareHandler shareHandler;

	LinkedInClickListener(LinkedInShareHandler handler) {
		super();
		this.shareHandler = handler;
	}

	@Override
	public void onClick(
			Context context, SocializeEntity shareContent, SocializeListeners.SnsPostListener snsPostListener) {
		// The application context is stored, not the passed one, and handleOnClick and shareTo
		// later use it for toasts, package checks and startActivity.
		shareHandler.mContext = context.getApplicationContext();
		// Sets the static content field that loadShareText reads through mEntity.
		UMSsoHandler.mEntity = shareContent;
		shareHandler.handleOnClick(shareHandler.mCustomPlatform, shareContent, snsPostListener);
	}

}
