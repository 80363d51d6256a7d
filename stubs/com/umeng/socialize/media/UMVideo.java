/*
 * Stand-in for the Umeng social SDK (share service): video media given by its web address.
 */
package com.umeng.socialize.media;

public class UMVideo implements UMediaObject {
	private final String url;

	public UMVideo(String url) {
		this.url = url;
	}

	@Override
	public boolean isUrlMedia() {
		return true;
	}

	@Override
	public String toUrl() {
		return url;
	}
}
