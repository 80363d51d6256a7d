/*
 * Forwards a tap on the Foursquare platform to its share handler. It stores the application
 * context on the handler and publishes the tapped content through the static UMSsoHandler.mEntity.
 * Only then does it call handleOnClick, because the share path reads both values.
 */
package com.umeng.socialize.foursquare.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

class FoursquareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
	final FoursquareShareHandler handler;

	FoursquareClickListener(FoursquareShareHandler foursquareShareHandler) {
		handler = foursquareShareHandler;
	}

	@Override
	public void onClick(Context context, SocializeEntity socializeContent,
			SocializeListeners.SnsPostListener snsPostListener) {
		// The application context is kept because the handler stores it beyond this call.
		handler.mContext = context.getApplicationContext();
		// Sets the static UMSsoHandler content that shareTo and sendReport read through mEntity.
		UMSsoHandler.mEntity = socializeContent;
		handler.handleOnClick(handler.mCustomPlatform, socializeContent, snsPostListener);
	}
}
