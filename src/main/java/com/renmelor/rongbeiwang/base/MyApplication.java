/*
 * Holds the gesture lock helper and the cache helper, both built once in onCreate, and exposes the
 * running instance statically so code without a Context can reach them.
 */
package com.renmelor.rongbeiwang.base;

import android.app.Application;

import com.renmelor.rongbeiwang.lockpattern.LockPatternUtils;

/**
 * The application: one place for the gesture lock and the app's cache.
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application is created.
	 */
	private static MyApplication instance;

	private LockPatternUtils lockPatternUtils;
	private AppCache cache;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		lockPatternUtils = new LockPatternUtils(this);
		cache = new AppCache(this);
	}

	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	public AppCache getCache() {
		return cache;
	}
}
