/*
 * Stand-in for Umeng's push SDK PushAgent (not served by a registry in this API): no messages are
 * received; the enabled flag is kept in a private SharedPreferences file so the settings switch
 * keeps its state. Push starts enabled.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PushAgent
{
	static final String PREFS = "umeng_push_stand_in";
	private static final String KEY_ENABLED = "enabled";
	private static PushAgent instance;

	private final SharedPreferences prefs;

	private PushAgent(Context context)
	{
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context)
	{
		if (instance == null)
		{
			Context app = context.getApplicationContext();
			instance = new PushAgent(app != null ? app : context);
		}
		return instance;
	}

	public void onAppStart()
	{
		Log.i("PushAgent", "app start, push " + (isEnabled() ? "enabled" : "disabled"));
	}

	public boolean isEnabled()
	{
		return prefs.getBoolean(KEY_ENABLED, true);
	}

	public void enable()
	{
		prefs.edit().putBoolean(KEY_ENABLED, true).commit();
	}

	public void disable()
	{
		prefs.edit().putBoolean(KEY_ENABLED, false).commit();
	}
}
