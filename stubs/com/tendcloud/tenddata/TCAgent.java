/*
 * Stand-in for TalkingData's TCAgent (analytics; the vendor SDK is not served by a registry).
 * Page calls are handed on to the app's own tracker com.jalravia.core.Tracker: the first onResume
 * starts it with the application context, then onResume/onPause of a screen become
 * Tracker.onPageStart/onPageEnd with the screen's class simple name. Events are only logged.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import com.jalravia.core.Tracker;

public final class TCAgent
{
	private static final String TAG = "TCAgent";

	private TCAgent()
	{
	}

	public static synchronized void onResume(Context context)
	{
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Only the first call of a run starts the tracker (a new Application means a new run).
		if (Tracker.context != app)
		{
			Tracker.init(app);
		}
		Tracker.onPageStart(context.getClass().getSimpleName());
	}

	public static synchronized void onPause(Context context)
	{
		if (Tracker.context != null)
		{
			Tracker.onPageEnd(context.getClass().getSimpleName());
		}
	}

	public static void onEvent(Context context, String eventId)
	{
		Log.i(TAG, "event " + eventId);
	}
}
