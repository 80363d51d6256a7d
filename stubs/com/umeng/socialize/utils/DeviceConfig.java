/*
 * Stand-in for the Umeng social SDK (share service): whether a client app is installed.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceConfig {
	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
