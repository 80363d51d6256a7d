/*
 * Receives the result of a share started from SharePopupWindow. It shows a toast naming the
 * platform with a success or failure text, then dismisses the popup.
 */
package com.renmelor.rongbeiwang.view;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 设置分享结果的回调
 */
class ShareListener implements SocializeListeners.SnsPostListener{
	
	final SharePopupWindow owner;
	
	ShareListener(SharePopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity content) {
		// Tells the user whether the share went through (200) and closes the popup.
		String showText = platform.toString();
		// Only status 200 counts as success; any other code gives the failure text.
		if (stCode == 200) {
			showText += "平台分享成功";
		} else {
			showText += "平台分享失败";
		}
		Toast.makeText(owner.getContentView().getContext(), showText, Toast.LENGTH_SHORT).show();
		owner.dismiss();
	}
}
