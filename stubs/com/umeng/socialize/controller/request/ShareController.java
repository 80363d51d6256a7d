/*
 * Stand-in for the Umeng social SDK (share service): posts a share for a service's content. There
 * is no share server, so a post is the stand-in's plain share: it is logged and counted, status 200.
 */
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.utils.ShareInfoLogger;

public class ShareController {
	/** The content of the service this controller posts for. */
	public final SocializeEntity socializeContent;

	public ShareController(SocializeEntity content) {
		socializeContent = content;
	}

	public Integer postShare(Context context, ShareEntity entity) {
		ShareInfoLogger.sendAnalytic(context, socializeContent.mDescriptor, socializeContent.getShareText(),
				socializeContent.getShareMedia(), entity.platformName);
		return 200;
	}
}
