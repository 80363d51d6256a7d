/*
 * Passes a tap on the Pinterest entry straight to handleOnClick with the platform from
 * createNewPlatform. It changes no handler fields, since prepareShareContent later stores the
 * content in mEntity itself.
 */
package com.umeng.socialize.pinterest.handler;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class PinterestClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final PinterestShareHandler shareHandler;

	PinterestClickListener(PinterestShareHandler handler) {
		super();
		this.shareHandler = handler;
	}

	@Override
	public void onClick(
			Context context, SocializeEntity shareContent, SocializeListeners.SnsPostListener snsPostListener) {
		shareHandler.handleOnClick(shareHandler.mCustomPlatform, shareContent, snsPostListener);
	}

}
