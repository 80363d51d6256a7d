package com.umeng.socialize.pinterest.handler;

import android.content.Context;

import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Unlike the Line and LinkedIn listeners, this one does not rebind the context or content.
 * prepareShareContent stores the content itself.
 */
class PinterestClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	final PinterestShareHandler shareHandler;

	PinterestClickListener(PinterestShareHandler handler) {
		super();
		this.shareHandler = handler;
	}

	@Override
	public void a(
			Context context, n shareContent, SocializeListeners.SnsPostListener snsPostListener) {
		shareHandler.a(shareHandler.G, shareContent, snsPostListener);
	}

}
