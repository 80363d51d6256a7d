/*
 * Stand-in for the Umeng social SDK (share service): the content of one share service (its
 * descriptor, text, media, title and link) and the count of shares per platform.
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.Map;

public class SocializeEntity {
	public final String mDescriptor;
	private String shareText;
	private UMediaObject shareMedia;
	private String title;
	private String targetUrl;
	private ShareMode shareMode = ShareMode.NORMAL;
	private UMShareMsg shakeContent;
	private final Map<SHARE_MEDIA, Integer> counts = new EnumMap<>(SHARE_MEDIA.class);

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

	/** Adds one share to the platform's count; what tells the kind of count (13: a share). */
	public void updateCount(Context context, SHARE_MEDIA platform, int what) {
		Integer old = counts.get(platform);
		counts.put(platform, old == null ? 1 : old + 1);
	}
}
