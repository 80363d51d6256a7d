/*
 * Stand-in for the Umeng social SDK (share service): how a share was started; SHAKE shares take
 * their text and media from SocializeEntity.getShakeContent().
 */
package com.umeng.socialize.bean;

public enum ShareMode {
	NORMAL, SHAKE
}
