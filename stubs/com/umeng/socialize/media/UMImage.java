/*
 * Stand-in for the Umeng social SDK (share service): an image to share, given by a drawable
 * resource, a local file path or a web address. cache() puts it into a file under the app's cache
 * folder (a local file is its own cache), which handlers send as a stream.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

public class UMImage implements UMediaObject {
	private final Context context;
	private final int resId;
	private final String address;
	private String cachePath;

	public UMImage(Context context, int resId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.resId = resId;
		this.address = null;
	}

	/** address is a web address (http/https) or a local file path. */
	public UMImage(Context context, String address) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.resId = 0;
		this.address = address;
		if (!isUrlMedia()) {
			cachePath = address;
		}
	}

	@Override
	public boolean isUrlMedia() {
		return address != null && (address.startsWith("http://") || address.startsWith("https://"));
	}

	@Override
	public String toUrl() {
		return isUrlMedia() ? address : null;
	}

	public boolean isCached() {
		return cachePath != null && new File(cachePath).isFile();
	}

	/** Writes the image into the cache folder; a local file is left where it is. */
	public void cache() {
		if (isCached() || (address != null && !isUrlMedia())) {
			return;
		}
		File dir = new File(context.getCacheDir(), "umeng_socialize");
		dir.mkdirs();
		File file = new File(dir, "image_" + (isUrlMedia() ? Integer.toHexString(address.hashCode()) : resId));
		try (OutputStream out = new FileOutputStream(file)) {
			if (isUrlMedia()) {
				try (InputStream in = new URL(address).openStream()) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				if (bitmap == null) {
					throw new IOException("no image for resource " + resId);
				}
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			cachePath = file.getAbsolutePath();
		} catch (IOException e) {
			file.delete();
		}
	}

	/** The local file of the image, cached first when needed; null if it could not be had. */
	public String getCachePath() {
		if (!isCached()) {
			cache();
		}
		return cachePath;
	}

	/** The image's bytes (of its cached file), or null. */
	public byte[] toByte() {
		String path = getCachePath();
		if (path == null) {
			return null;
		}
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
