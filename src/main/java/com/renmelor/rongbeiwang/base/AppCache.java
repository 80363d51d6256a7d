package com.renmelor.rongbeiwang.base;

import android.content.Context;

import java.io.File;

/**
 * The app's cached files (internal and external cache folders), dropped on log-on and log-out.
 */
public class AppCache {

	private final Context context;

	AppCache(Context context) {
		this.context = context;
	}

	/** Deletes everything in the cache folders; the folders themselves stay. */
	public void clear() {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
