/*
 * Stand-in for the Umeng social SDK (share service): one share posted through ShareController.
 */
package com.umeng.socialize.bean;

public class ShareEntity {
	public final String platformName;

	public ShareEntity(String platformName) {
		this.platformName = platformName;
	}
}
