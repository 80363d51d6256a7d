package com.umeng.socialize.flickr.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Routes a platform click into the Flickr handler.
 */
class FlickrClickListener implements SocializeListeners.OnSnsPlatformClickListener {
	final FlickrShareHandler handler;

	FlickrClickListener(FlickrShareHandler flickrShareHandler) {
		handler = flickrShareHandler;
	}

	@Override
	public void onClick(Context context, SocializeEntity socializeContent,
			SocializeListeners.SnsPostListener snsPostListener) {
		// The application context is stored so the handler does not hold the calling Activity.
		handler.mContext = context.getApplicationContext();
		// mEntity is a static field on UMSsoHandler; setting it here makes this click's content
		// visible to every handler.
		UMSsoHandler.mEntity = socializeContent;
		handler.handleOnClick(handler.mCustomPlatform, socializeContent, snsPostListener);
	}
}
