/*
 * Stand-in for the Umeng social SDK (share service): music media given by its web address.
 */
package com.umeng.socialize.media;

public class UMusic implements UMediaObject {
	private final String url;

	public UMusic(String url) {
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
