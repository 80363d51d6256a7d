/*
 * Persists tracking state in one private SharedPreferences file: activation and sent flags,
 * session start, end and id, role id, last-sent time, a duration and arbitrary string pairs. Every
 * setter opens its own editor and calls commit(), so the value is written synchronously before the
 * method returns. Most setters swallow any exception, but setLastSentTime, setActivated and
 * setActiveSent let failures reach the caller. Getters return 0, false or null for a key that has
 * never been written.
 */
package com.jalravia.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
	/**
	 * Stored under the literal key "duration", which getDuration reads back with 0 as its default.
	 */
	public static void setDuration(int duration)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("duration", duration);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}

	/**
	 * Assigned by the static initializer below, and every accessor reads through it without a null
	 * check.
	 */
	private static SharedPreferences prefs;
	/**
	 * Name of the preferences file; all the keys below, and any key passed to putValue or
	 * storeValue, live inside it.
	 */
	private static final String PREF_FILE = "talkingdata_file_prefence";
	private static final String KEY_ACTIVED = "actived";
	private static final String KEY_ACTIVE_SENT = "activesent";
	private static final String KEY_SESSION_START = "td_session_start";
	private static final String KEY_SESSION_END = "td_session_end";
	private static final String KEY_SESSION_ID = "td_session_id";
	private static final String KEY_ROLE_ID = "td_role_id";
	private static final String KEY_LAST_SENT_TIME = "LAST_SENT_TIME";
	/**
	 * Tracker.context must be set before any member of this class is first used; the file is
	 * opened once, during class initialization.
	 */
	static
	{
		prefs = Tracker.context.getSharedPreferences(PREF_FILE,
				Context.MODE_PRIVATE);
	}

	/**
	 * Has no try/catch, so an exception from the editor or commit propagates to the caller.
	 */
	public static void setLastSentTime(long time)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_LAST_SENT_TIME, time);
		editor.commit();
	}

	public static void setSessionId(String sessionId)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_SESSION_ID, sessionId);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}

	/**
	 * Behaves the same as storeValue, and a pair written by either one can be read back by
	 * getValue or getStoredValue.
	 */
	public static void putValue(String k, String v)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(k, v);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}

	/**
	 * Stays false until setActivated has run once; nothing in this class writes false back.
	 */
	public static boolean isActivated()
	{
		return prefs.getBoolean(KEY_ACTIVED, false);
	}

	/**
	 * 0 means no send time has been recorded yet.
	 */
	public static long getLastSentTime()
	{
		return prefs.getLong(KEY_LAST_SENT_TIME, 0L);
	}

	/**
	 * Returns null for a key that has never been stored.
	 */
	public static String getValue(String k)
	{
		return prefs.getString(k, null);
	}

	public static void storeValue(String k, String v)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(k, v);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}

	public static void setSessionStart(long ts)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(KEY_SESSION_START, ts);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}

	public static String getStoredValue(String k)
	{
		return prefs.getString(k, null);
	}

	/**
	 * One-way flag: once it is written as true, no method here clears it.
	 */
	public static void setActivated()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ACTIVED, true);
		editor.commit();
	}

	public static void setSessionEnd(long ts)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(KEY_SESSION_END, ts);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}

	public static void setRoleId(String roleId)
	{
		try
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_ROLE_ID, roleId);
			editor.commit();
		}
		catch (Throwable ignored)
		{
		}
	}
	
	/**
	 * False until setActiveSent has been called.
	 */
	public static boolean isActiveSent()
	{
		return prefs.getBoolean(KEY_ACTIVE_SENT, false);
	}

	public static void setActiveSent()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ACTIVE_SENT, true);
		editor.commit();
	}

	/**
	 * 0 if no session start has been stored.
	 */
	public static long getSessionStart()
	{
		return prefs.getLong(KEY_SESSION_START, 0L);
	}

	public static int getDuration()
	{
		return prefs.getInt("duration", 0);
	}

	public static long getSessionEnd()
	{
		return prefs.getLong(KEY_SESSION_END, 0L);
	}

	public static String getSessionId()
	{
		return prefs.getString(KEY_SESSION_ID, null);
	}

	public static String getRoleId()
	{
		return prefs.getString(KEY_ROLE_ID, null);
	}
}
