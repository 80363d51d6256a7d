/*
 * Stand-in for the Umeng social SDK (share service): reads and writes images for the handlers.
 */
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";

	/** The image of a local file or web address, or null. */
	public static Bitmap loadImage(String path) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			try (InputStream in = new URL(path).openStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				SocializeLog.w(TAG, "cannot load " + path + ": " + e.getMessage());
				return null;
			}
		}
		return BitmapFactory.decodeFile(path);
	}

	/** The image scaled down to fit within width x height, keeping its proportions. */
	public static Bitmap loadImage(String path, int width, int height) {
		Bitmap bitmap = loadImage(path);
		if (bitmap == null || width <= 0 || height <= 0
				|| (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
			return bitmap;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}

	/** The path to save an image under, with its folder made. */
	public static String getFileName(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return path;
	}

	/** Saves the image in the format the path's suffix names (PNG unless jpg/jpeg/webp). */
	public static void saveBitmap(String path, Bitmap bitmap) {
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG
				: lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(format, 100, out);
		} catch (IOException e) {
			SocializeLog.e(TAG, "cannot save " + path + ": " + e.getMessage());
		}
	}
}
