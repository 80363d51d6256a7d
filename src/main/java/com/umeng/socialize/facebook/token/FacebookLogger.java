package com.umeng.socialize.facebook.token;

import android.content.Context;

import com.umeng.socialize.utils.SocializeLog;

/**
 * Logs a hint about the Facebook share set-up for the developer, tagged with the calling context.
 */
public class FacebookLogger {

	public static void log(Context context, String msg) {
		SocializeLog.w("FacebookLogger", (context == null ? "" : context.getClass().getSimpleName() + ": ") + msg);
	}
}
