/*
 * Stand-in for the Umeng social SDK (share service): the content of one share service (its
 * descriptor, text, media, title and link).
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.SocializeLog;

public class SocializeEntity {
	public final String mDescriptor;
	private String shareText;
	private UMediaObject shareMedia;
	private String title;
	private String targetUrl;
	private ShareMode shareMode = ShareMode.NORMAL;
	private UMShareMsg shakeContent;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String text) {
		shareText = text;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public ShareMode getShareMode() {
		return shareMode;
	}

	public void setShareMode(ShareMode mode) {
		shareMode = mode;
	}

	public UMShareMsg getShakeContent() {
		return shakeContent;
	}

	/**
	 * Adds one to the platform's count of the kind what (13: shares); there is no count server, so
	 * it is logged.
	 */
	public void updateCount(Context context, SHARE_MEDIA platform, int what) {
		SocializeLog.d("SocializeEntity", mDescriptor + ": count " + what + " of " + platform + " + 1");
	}
}
