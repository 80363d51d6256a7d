/*
 * Thin wrappers over Toast.makeText that show the message at once; they must run on a thread with
 * a Looper, normally the main thread.
 */
package com.renmelor.rongbeiwang.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of a text.
 */
public class ToastUtlis {

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
