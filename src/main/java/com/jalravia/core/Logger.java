package com.jalravia.core;

import android.util.Log;

/**
 * Debug log of the tracker.
 */
final class Logger
{
	private static final String TAG = "Tracker";

	private Logger()
	{
	}

	static void log(String text)
	{
		Log.d(TAG, String.valueOf(text));
	}
}
