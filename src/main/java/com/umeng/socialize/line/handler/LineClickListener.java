package com.umeng.socialize.line.handler;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Holds its handler so that a platform click routes back into that handler's share flow.
 */
class LineClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final LineShareHandler shareHandler;

	LineClickListener(LineShareHandler handler) {
		super();
		this.shareHandler = handler;
	}

	@Override
	public void onClick(
			Context context, SocializeEntity shareContent, SocializeListeners.SnsPostListener snsPostListener) {
		// The application context is stored so that startActivity with FLAG_ACTIVITY_NEW_TASK does
		// not hold on to the caller's context.
		shareHandler.mContext = context.getApplicationContext();
		// Sets the static content field before sharing, so it is shared by all handlers that read
		// UMSsoHandler.mEntity.
		UMSsoHandler.mEntity = shareContent;
		shareHandler.handleOnClick(shareHandler.mCustomPlatform, shareContent, snsPostListener);
	}

}
