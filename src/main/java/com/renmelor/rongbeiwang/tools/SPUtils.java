/*
 * Every read and write goes through prefs, so all keys live in the one private file FILE_NAME. put
 * picks the typed setter from the runtime class of the value and stores anything else as its
 * toString text. get picks the typed getter from the class of its default, so a key must be read
 * with a default of the same type it was written with.
 */
package com.renmelor.rongbeiwang.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one private preferences file. get reads the type of its default value
 * (String, Integer, Boolean, Long or Float) and returns the default when the key is absent.
 */
public class SPUtils {

	public static final String FILE_NAME = "rongbeiwang";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// A value of any other type, such as a Double, is saved as text; for example 1.5 becomes
		// "1.5".
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit writes synchronously, so the caller waits until the file is written.
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = prefs(context);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		// A null default takes this string branch and returns null when the key is absent.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
