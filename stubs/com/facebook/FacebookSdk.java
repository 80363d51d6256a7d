/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): SDK set-up; keeps the application context.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	static synchronized Context getApplicationContext() {
		return applicationContext;
	}
}
