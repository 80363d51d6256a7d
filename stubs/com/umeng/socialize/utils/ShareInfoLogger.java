/*
 * Stand-in for the Umeng social SDK (share service): share analytics. Nothing is sent anywhere;
 * each share a handler passes on is logged and counted per platform, failures are logged.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class ShareInfoLogger {
	private static final String TAG = "ShareInfoLogger";
	private static final Map<String, Integer> counts = new HashMap<>();

	public static synchronized void sendAnalytic(Context context, String descriptor, String text,
			UMediaObject media, String platform) {
		Integer old = counts.get(platform);
		counts.put(platform, old == null ? 1 : old + 1);
		SocializeLog.i(TAG, descriptor + " shared to " + platform + ": " + text
				+ (media == null ? "" : " + " + media.getClass().getSimpleName()));
	}

	/** How many shares to the platform were logged. */
	public static synchronized int getShareCount(SHARE_MEDIA platform) {
		Integer count = counts.get(platform.toString());
		return count == null ? 0 : count;
	}

	public static void logFailure(Context context, ShareEntity entity, Integer status) {
		SocializeLog.w(TAG, "share " + (entity == null ? "" : "to " + entity.platformName + " ") + "failed: " + status);
	}
}
