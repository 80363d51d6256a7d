/*
 * Stand-in for the Umeng social SDK (share service): runs doInBackground on its own thread between
 * onPreExecute (caller's thread) and onPostExecute (main thread).
 */
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class SocializeAsyncTask {

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	public void execute() {
		onPreExecute();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground();
				main.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}).start();
	}
}
