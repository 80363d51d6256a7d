/*
 * Stand-in for TalkingData's ad-tracking SDK (TalkingDataAppCpa; not served by a registry): the
 * conversion events are only logged.
 */
package com.tendcloud.appcpa;

import android.util.Log;

public final class TalkingDataAppCpa
{
	private static final String TAG = "TalkingDataAppCpa";

	private TalkingDataAppCpa()
	{
	}

	public static void onLogin(String userId)
	{
		Log.i(TAG, "login " + userId);
	}

	public static void onRegister(String userId)
	{
		Log.i(TAG, "register " + userId);
	}

	public static void onCustEvent1()
	{
		Log.i(TAG, "custom event 1");
	}

	public static void onCustEvent2()
	{
		Log.i(TAG, "custom event 2");
	}

	public static void onCustEvent3()
	{
		Log.i(TAG, "custom event 3");
	}

	public static void onCustEvent4()
	{
		Log.i(TAG, "custom event 4");
	}
}
