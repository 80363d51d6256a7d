/*
 * Stand-in for Umeng's push UmengRegistrar: the device's registration id is a random id made on
 * first use and kept in the push stand-in's private preferences, so it stays the same.
 */
package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public final class UmengRegistrar
{
	private static final String KEY_ID = "registration_id";

	private UmengRegistrar()
	{
	}

	public static synchronized String getRegistrationId(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null)
		{
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
