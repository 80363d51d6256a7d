/*
 * Stand-in for the Umeng social SDK (share service): looks up the app's resources by name.
 */
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {
	public enum ResType {
		DRAWABLE("drawable");

		final String type;

		ResType(String type) {
			this.type = type;
		}
	}

	/** The id of the named resource, 0 if there is none. */
	public static int getResourceId(Context context, ResType type, String name) {
		return context.getResources().getIdentifier(name, type.type, context.getPackageName());
	}

	/** The named string, "" if there is none. */
	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}
}
