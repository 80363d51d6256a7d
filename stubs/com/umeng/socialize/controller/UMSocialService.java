/*
 * Stand-in for the Umeng social SDK (share service): holds the share's title, text, link and
 * image, and posts it to a platform. postShare hands the share to the platform registered in the
 * SocializeConfig (through its click listener, as the share panel would) and tells the listener
 * onStart, then onComplete with 200 (sent), 40000 (cancelled) or another code (failed). A handler
 * that passes the share on to its client app without reporting counts as sent when it logged the
 * share (ShareInfoLogger), else as failed (40002). A platform with no registered handler is sent
 * as a plain share: it is logged and completes with 200.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.ListenerFactory;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

public class UMSocialService {
	private static final String TAG = "UMSocialService";

	private final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getInstance();
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	public void setShareContent(String text) {
		entity.setShareText(text);
	}

	public void setShareMedia(UMediaObject media) {
		entity.setShareMedia(media);
	}

	public void setTitle(String title) {
		entity.setTitle(title);
	}

	public void setTargetUrl(String url) {
		entity.setTargetUrl(url);
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		SocializeListeners.SnsPostListener target = listener != null ? listener : ListenerFactory.createSnsPostListener();
		CustomPlatform entry = getConfig().getPlatform(platform);
		if (entry == null || entry.mClickListener == null) {
			SocializeLog.i(TAG, "share to " + platform + ": " + entity.getTitle() + " / " + entity.getShareText()
					+ " / " + entity.getTargetUrl());
			target.onStart();
			target.onComplete(platform, 200, entity);
			return;
		}
		UMSsoHandler handler = getConfig().getSsoHandler(platform);
		if (handler != null) {
			handler.setTargetUrl(entity.getTargetUrl());
			handler.setTitle(entity.getTitle());
		}
		int logged = ShareInfoLogger.getShareCount(platform);
		Result result = new Result(target);
		entry.mClickListener.onClick(activity, entity, result);
		if (!result.started) {
			result.onStart();
			result.onComplete(platform, ShareInfoLogger.getShareCount(platform) > logged ? 200 : 40002, entity);
		}
	}

	/** Passes one start and one completion on to the caller's listener. */
	private class Result implements SocializeListeners.SnsPostListener {
		final SocializeListeners.SnsPostListener target;
		boolean started;
		boolean completed;

		Result(SocializeListeners.SnsPostListener target) {
			this.target = target;
		}

		@Override
		public void onStart() {
			if (!started) {
				started = true;
				target.onStart();
			}
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity content) {
			onStart();
			if (!completed) {
				completed = true;
				getConfig().unregisterListener(this);
				target.onComplete(platform, status, content);
			}
		}
	}
}
