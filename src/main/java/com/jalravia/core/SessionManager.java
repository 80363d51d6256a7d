package com.jalravia.core;

import java.util.UUID;

import android.os.HandlerThread;
import android.os.Message;

/**
 * Keeps the current session in PrefsStore: its id, start, end (the time the last page ended) and
 * duration (end - start, in milliseconds), plus the activation flags. All work runs on the thread
 * of one MessageHandler; the public calls only post a message stamped with the time of the call.
 * A page that starts while another page of this run is open, or within SESSION_TIMEOUT of the last
 * page end, continues the session; later, or after stop(), it opens a new one.
 */
final class SessionManager
{
	static final long SESSION_TIMEOUT = 30000L;

	private static final int MSG_START = 1;
	private static final int MSG_STOP = 2;
	private static final int MSG_PAGE_START = 3;
	private static final int MSG_PAGE_END = 4;

	private static MessageHandler handler;
	/** Set by stop(); the next page then opens a new session. Used only on the handler's thread. */
	private static boolean stopped;
	/** Pages of this run started and not yet ended. Used only on the handler's thread. */
	private static int openPages;

	private SessionManager()
	{
	}

	static void start()
	{
		post(MSG_START);
	}

	static void stop()
	{
		post(MSG_STOP);
	}

	static void onPageStart()
	{
		post(MSG_PAGE_START);
	}

	static void onPageEnd()
	{
		post(MSG_PAGE_END);
	}

	private static synchronized void post(int what)
	{
		Long now = Long.valueOf(System.currentTimeMillis());
		// A refused message means the thread's looper has quit; a new thread takes over.
		if (handler == null || !handler.sendMessage(handler.obtainMessage(what, now)))
		{
			HandlerThread thread = new HandlerThread("SessionManager");
			thread.start();
			handler = new MessageHandler(thread.getLooper());
			handler.sendMessage(handler.obtainMessage(what, now));
		}
	}

	static void handleMessage(Message message)
	{
		long now = ((Long) message.obj).longValue();
		switch (message.what)
		{
		case MSG_START:
			if (!PrefsStore.isActivated())
			{
				PrefsStore.setActivated();
			}
			if (!PrefsStore.isActiveSent())
			{
				// There is no collection server; the activation is reported to the log.
				Logger.log("activated");
				PrefsStore.setActiveSent();
			}
			break;
		case MSG_PAGE_START:
			// A session whose page never ended (end 0, e.g. the process was killed) is not continued,
			// unless a page of this run is still open.
			if (stopped || PrefsStore.getSessionId() == null
					|| (openPages == 0 && now - PrefsStore.getSessionEnd() >= SESSION_TIMEOUT))
			{
				newSession(now);
			}
			openPages++;
			break;
		case MSG_PAGE_END:
			openPages--;
			// fall through
		case MSG_STOP:
			if (PrefsStore.getSessionId() != null && !stopped)
			{
				PrefsStore.setSessionEnd(now);
				PrefsStore.setDuration((int) (now - PrefsStore.getSessionStart()));
			}
			if (message.what == MSG_STOP)
			{
				Logger.log("session " + PrefsStore.getSessionId() + " ended");
				stopped = true;
			}
			break;
		default:
			break;
		}
	}

	private static void newSession(long now)
	{
		stopped = false;
		String id = UUID.randomUUID().toString();
		PrefsStore.setSessionId(id);
		PrefsStore.setSessionStart(now);
		PrefsStore.setSessionEnd(0L);
		PrefsStore.setDuration(0);
		Logger.log("session " + id + " started");
	}
}
