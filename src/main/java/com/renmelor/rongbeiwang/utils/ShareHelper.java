package com.renmelor.rongbeiwang.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Sets what the share panel (SharePopupWindow) posts: title, text, link and image on the shared
 * "com.umeng.share" service.
 */
public class ShareHelper {

	public static void setShareContent(Activity activity, String title, String url, String content,
			int drawableRes) {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		service.setTitle(title);
		service.setShareContent(content);
		service.setTargetUrl(url);
		service.setShareMedia(new UMImage(activity, drawableRes));
	}
}
