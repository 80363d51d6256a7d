/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): SDK set-up, which the stand-in
 * does not need.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
