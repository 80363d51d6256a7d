/*
 * onStartCommand reads the app name and URL, sets up the notification channel and the target file,
 * shows 0% and hands the transfer to a worker thread. download runs on that thread and posts
 * progress in steps of at least 5 points through mainHandler, and showProgress redraws the ongoing
 * notification on the main thread. When download returns, showResult replaces that notification
 * under the same id, the downloading flag is cleared and the service stops. The flag is read and
 * written only on the main thread, so a second start while a download is busy does nothing.
 */
package com.renmelor.rongbeiwang.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.renmelor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk named by the "Key_Down_Url" extra into the app's files folder, showing the
 * progress in a notification titled with "Key_App_Name"; on success the notification opens the
 * installer. The service stops itself when the download ends either way.
 */
public class UpdateService extends Service {

	private static final String CHANNEL_ID = "update";
	/**
	 * One id serves both the progress and the result notifications, so the result replaces the
	 * progress entry instead of adding a second one.
	 */
	private static final int NOTIFICATION_ID = 0x7570;

	private NotificationManager notificationManager;
	/**
	 * Carries work from the download thread to the main looper, where the notifications and the
	 * downloading flag are touched.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding gives no interface; the service is driven only by start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or a start while a download runs, is ignored; START_NOT_STICKY keeps the
		// system from restarting the service on its own.
		if (intent == null || downloading) {
			return START_NOT_STICKY;
		}
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; creating an existing id again does not add a duplicate,
		// so every start repeats this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.is_downing), NotificationManager.IMPORTANCE_LOW));
		}
		// getExternalFilesDir returns null when shared storage is unavailable, so the cache folder
		// is the fallback.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		// For example, appName "Foo" gives Foo.apk in that folder and a null name gives
		// update.apk; an existing file with that name is overwritten.
		final File apk = new File(dir, (appName == null ? "update" : appName) + ".apk");
		// The flag is set before the thread starts, so a start command that arrives meanwhile
		// already sees it.
		downloading = true;
		showProgress(appName, 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(appName, downUrl, apk);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showResult(appName, ok, apk);
						downloading = false;
						// The result notification is not tied to the service, so it stays after
						// stopSelf.
						stopSelf();
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Copies the url into the file; false on any failure, leaving no partial file. */
	boolean download(String appName, String downUrl, File apk) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 ends here with false, before any file has been opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength is -1 when the server sends no length; then no progress is posted
			// and the bar stays at 0% until the result replaces it.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						// done is a long, so done * 100 cannot overflow. For example, 3 MB done of
						// 10 MB gives 30, and a post happens only once the percent is at least 5
						// above the last posted one, so 25 is followed by 30 but not by 27.
						final int percent = (int) (done * 100 / total);
						if (percent >= lastPercent + 5) {
							lastPercent = percent;
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									showProgress(appName, percent);
								}
							});
						}
					}
				}
			} finally {
				// Runs whether or not a read or write throws; on a throw, the outer catch then
				// deletes the partial file.
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			apk.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Notification.Builder builder() {
		// From API 26 a builder needs the channel id; older builders take none.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		return builder.setSmallIcon(R.drawable.ic_launcher);
	}

	void showProgress(String appName, int percent) {
		// The RemoteViews is rebuilt on every call with the latest percent, and setOngoing keeps
		// the entry from being swiped away during the download.
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_view);
		views.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		views.setTextViewText(R.id.notificationTitle, appName + " " + getString(R.string.is_downing));
		views.setTextViewText(R.id.notificationPercent, percent + "%");
		views.setProgressBar(R.id.notificationProgress, 100, percent, false);
		notificationManager.notify(NOTIFICATION_ID, builder().setContent(views).setOngoing(true).build());
	}

	void showResult(String appName, boolean ok, File apk) {
		// Unlike the progress entry this one is not ongoing and is auto-cancelled, so a tap or
		// swipe removes it.
		Notification.Builder builder = builder().setContentTitle(appName).setAutoCancel(true)
				.setContentText(getString(ok ? R.string.down_sucess : R.string.down_fail));
		if (ok) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			// Tapping opens the saved apk with the package-archive MIME type, which the system
			// hands to its installer.
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT lets this intent replace the data of any earlier pending intent
			// with request code 0.
			builder.setContentIntent(PendingIntent.getActivity(this, 0, install,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
