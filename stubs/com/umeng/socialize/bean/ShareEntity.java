/*
 * Stand-in for the Umeng social SDK (share service): one share posted through ShareController.
 */
package com.umeng.socialize.bean;

public class ShareEntity {
	public final String platformName;
	public final SocializeEntity content;

	public ShareEntity(String platformName, SocializeEntity content) {
		this.platformName = platformName;
		this.content = content;
	}
}
