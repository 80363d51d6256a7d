package com.renmelor.rongbeiwang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * UpdateService downloads the apk it is given, showing progress and then the result in its
 * notification; a missing file or a stopped server ends in "download failed".
 */
public class UpdateServiceTest extends ServerTest {

	/** Starts the service for this address and returns it once its result notification is up. */
	static UpdateService download(String url) throws Exception {
		Intent intent = new Intent().putExtra("Key_App_Name", "app1.0.1").putExtra("Key_Down_Url", url);
		final UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
		// Called directly, so the main looper holds the result back until the progress is checked.
		service.onStartCommand(intent, 0, 1);
		assertEquals(R.layout.notification_view, notification().contentView.getLayoutId());
		await(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}

	static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	static String result() {
		return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void downloadsTheApkAndOffersTheInstall() throws Exception {
		UpdateService service = download(System.getProperty("rongbeiwang.server") + "/download/app.apk");
		assertEquals("下载完成，点击安装", result());
		File apk = new File(service.getExternalFilesDir(null), "app1.0.1.apk");
		assertEquals(4096, apk.length());
	}

	@Test
	public void aMissingFileOrAStoppedServerFails() throws Exception {
		UpdateService service = download(System.getProperty("rongbeiwang.server") + "/download/none.apk");
		assertEquals("下载失败", result());
		assertFalse(new File(service.getExternalFilesDir(null), "app1.0.1.apk").exists());
		server.stop();
		download(System.getProperty("rongbeiwang.server") + "/download/app.apk");
		assertEquals("下载失败", result());
	}
}
