/*
 * Stand-in for the Umeng social SDK (share service): listeners that only log, for callers that
 * give none.
 */
package com.umeng.socialize.utils;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.ShareException;

public class ListenerFactory {
	private static final String TAG = "ListenerFactory";

	public static SocializeListeners.SnsPostListener createSnsPostListener() {
		return new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
				SocializeLog.d(TAG, "share to " + platform + " done: " + status);
			}
		};
	}

	public static SocializeListeners.UMAuthListener createAuthListener() {
		return new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle values, SHARE_MEDIA platform) {
				SocializeLog.d(TAG, "authorized on " + platform);
			}

			@Override
			public void onError(ShareException e, SHARE_MEDIA platform) {
				SocializeLog.e(TAG, "authorization on " + platform + " failed: " + e.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				SocializeLog.d(TAG, "authorization on " + platform + " cancelled");
			}
		};
	}
}
