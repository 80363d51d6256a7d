package com.jalravia.core;

import android.content.Context;

public class Tracker
{
	public static Context context;

	/**
	 * Stops the session manager.
	 */
	public static void stop()
	{
		SessionManager.stop();
	}

	/**
	 * Stores the context and starts the session manager.
	 * 
	 * @param appContext
	 *            context
	 */
	public static void init(Context appContext)
	{
		// Assigned before the session manager starts, so the field is already set during start.
		context = appContext;
		SessionManager.start();
	}

	/**
	 * Marks the end of a page.
	 *
	 * @param strPageName
	 *            page name
	 */
	public static void onPageEnd(String strPageName)
	{
		// The page name is only logged; the session manager is not told which page.
		Logger.log(strPageName);
		SessionManager.onPageEnd();
	}

	/**
	 * Marks the start of a page.
	 *
	 * @param strPageName
	 *            page name
	 */
	public static void onPageStart(String strPageName)
	{
		Logger.log(strPageName);
		SessionManager.onPageStart();
	}
}
