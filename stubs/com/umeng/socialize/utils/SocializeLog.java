/*
 * Stand-in for the Umeng social SDK (share service): its log, written to android.util.Log.
 */
package com.umeng.socialize.utils;

import android.util.Log;

public class SocializeLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
