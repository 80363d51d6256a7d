/*
 * Stand-in for the Umeng social SDK (share service): a platform's own text and media, given as the
 * share media; the platform's handler unwraps it.
 */
package com.umeng.socialize.media;

public class SimpleShareContent implements UMediaObject {
	private final String shareText;
	private final UMediaObject shareMedia;

	public SimpleShareContent(String text, UMediaObject media) {
		shareText = text;
		shareMedia = media;
	}

	public String getShareText() {
		return shareText;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	@Override
	public boolean isUrlMedia() {
		return shareMedia != null && shareMedia.isUrlMedia();
	}

	@Override
	public String toUrl() {
		return shareMedia == null ? null : shareMedia.toUrl();
	}
}
