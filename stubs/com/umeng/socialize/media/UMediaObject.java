/*
 * Stand-in for the Umeng social SDK (share service): media a share carries.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
	/** True when the media is given by a web address rather than a local file or resource. */
	boolean isUrlMedia();

	String toUrl();
}
