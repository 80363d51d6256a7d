package com.renmelor.rongbeiwang.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.RenrenSsoHandler;

/**
 * Sets what the share panel (SharePopupWindow) posts: title, text, link and image on the shared
 * "com.umeng.share" service, and registers the Renren handler that signs in through the Renren
 * client for the panel's Renren button.
 */
public class ShareHelper {

	/** The app's client id at Renren, sent to the Renren client when it signs in. */
	static final String RENREN_CLIENT_ID = "rongbeiwang";

	public static void setShareContent(Activity activity, String title, String url, String content,
			int drawableRes) {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		service.setTitle(title);
		service.setShareContent(content);
		service.setTargetUrl(url);
		service.setShareMedia(new UMImage(activity, drawableRes));
		new RenrenSsoHandler(activity, RENREN_CLIENT_ID).init();
	}
}
