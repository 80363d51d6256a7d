/*
 * Delivers each message that arrives on the given looper's thread to SessionManager.handleMessage.
 */
package com.jalravia.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler
{
	MessageHandler(Looper looper)
	{
		super(looper);
	}

	@Override
	public void handleMessage(Message message)
	{
		SessionManager.handleMessage(message);
	}
}
