/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): hands sign-in and share outcomes to the callbacks registered on it, on the main thread.
 */
package com.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private final Handler main = new Handler(Looper.getMainLooper());

	/** Outcomes are handed on as they happen, so no activity result is waited for. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Tells callback of result on the main thread. */
	public <T> void deliver(final FacebookCallback<T> callback, final T result) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}
}
