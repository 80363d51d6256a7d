/*
 * Stand-in for the Umeng social SDK (share service): a platform's saved token and its expiry, kept
 * in private preferences.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class AuthStorage {
	private static final String PREFS = "umeng_socialize_auth";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveAuthorization(Context context, SHARE_MEDIA platform, String token, String expires) {
		prefs(context).edit().putString(platform + "_token", token).putString(platform + "_expires", expires).apply();
	}

	/** {token, expires}, or an empty array when nothing is saved. */
	public static String[] getAuthorization(Context context, SHARE_MEDIA platform) {
		String token = prefs(context).getString(platform + "_token", null);
		if (token == null) {
			return new String[0];
		}
		return new String[] {token, prefs(context).getString(platform + "_expires", null)};
	}
}
