/*
 * Stand-in for the Umeng social SDK (share service): the share platforms. toString() gives the
 * platform's lower-case name ("facebook"), which fromName reads back; getReqCode() is the request
 * code of the platform's handler.
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	WEIXIN(0), WEIXIN_CIRCLE(0), QQ(0), QZONE(0), EMAIL(0), SMS(0), SINA(0), RENREN(0),
	FACEBOOK(64206), FLICKR(10102), FOURSQUARE(10098), KAKAO(10104), LINE(10101), LINKEDIN(10097),
	PINTEREST(10103);

	private final int reqCode;

	SHARE_MEDIA(int reqCode) {
		this.reqCode = reqCode;
	}

	public int getReqCode() {
		return reqCode;
	}

	/** The platform for a name as toString() gives it, or null for an unknown name. */
	public static SHARE_MEDIA fromName(String name) {
		for (SHARE_MEDIA media : values()) {
			if (media.toString().equalsIgnoreCase(name)) {
				return media;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
