package com.renmelor.rongbeiwang.lockpattern;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelor.rongbeiwang.lockpattern.view.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the gesture lock: only the SHA-1 of the pattern (see LockPatternView.patternToString) is
 * stored, in private preferences.
 */
public class LockPatternUtils {

	private static final String PREFS_NAME = "LockPattern";
	private static final String KEY_PATTERN = "patternHash";

	private final SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Saves the pattern as the new lock; a null pattern clears the lock. */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			clearLock();
			return;
		}
		preferences.edit().putString(KEY_PATTERN, patternToHash(pattern)).commit();
	}

	/** True when the pattern is the saved one. */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = preferences.getString(KEY_PATTERN, null);
		return saved != null && pattern != null && saved.equals(patternToHash(pattern));
	}

	public boolean savedPatternExists() {
		return preferences.contains(KEY_PATTERN);
	}

	public void clearLock() {
		preferences.edit().remove(KEY_PATTERN).commit();
	}

	static String patternToHash(List<LockPatternView.Cell> pattern) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(
					LockPatternView.patternToString(pattern).getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
