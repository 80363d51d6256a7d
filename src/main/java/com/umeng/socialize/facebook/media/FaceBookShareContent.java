package com.umeng.socialize.facebook.media;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Facebook's own text, image, title and link for a share, given as the share media; the Facebook
 * handler unwraps it.
 */
public class FaceBookShareContent extends SimpleShareContent {
	private final String title;
	private final String targetUrl;

	public FaceBookShareContent(String text, UMImage image, String title, String targetUrl) {
		super(text, image);
		this.title = title;
		this.targetUrl = targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
