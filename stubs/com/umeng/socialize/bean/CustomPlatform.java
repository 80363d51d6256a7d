/*
 * Stand-in for the Umeng social SDK (share service): a platform entry of the share panel. Its
 * click listener is what UMSocialService.postShare calls to hand a share to the platform's handler.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	public final String mKeyWord;
	public final String mShowWord;
	public final int mIcon;
	public int mGrayIcon;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	/** keyword is the platform's name as SHARE_MEDIA.toString() gives it. */
	public CustomPlatform(String keyword, String showWord, int icon) {
		mKeyWord = keyword;
		mShowWord = showWord;
		mIcon = icon;
	}
}
