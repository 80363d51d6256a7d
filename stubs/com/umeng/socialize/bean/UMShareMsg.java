/*
 * Stand-in for the Umeng social SDK (share service): the text and media of a shake share.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {
	public String text;
	private UMediaObject media;

	public UMShareMsg(String text, UMediaObject media) {
		this.text = text;
		this.media = media;
	}

	public UMediaObject getMedia() {
		return media;
	}
}
