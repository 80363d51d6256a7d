/*
 * Stand-in for the Umeng social SDK (share service): its listener interfaces. A share reports
 * onStart, then onComplete with status 200 (sent), 40000 (cancelled) or another code (failed).
 */
package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.ShareException;

import java.util.Map;

public interface SocializeListeners {

	interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}

	interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle values, SHARE_MEDIA platform);

		void onError(ShareException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	interface UMDataListener {
		void onComplete(int status, Map<String, Object> info);
	}

	interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}

	/** A tap on a platform of the share panel (or UMSocialService.postShare) starts its share. */
	interface OnSnsPlatformClickListener {
		void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
	}
}
