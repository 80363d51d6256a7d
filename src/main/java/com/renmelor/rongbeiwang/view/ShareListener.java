package com.renmelor.rongbeiwang.view;

import com.umeng.socialize.bean.SHARE_MEDIA;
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
			com.umeng.socialize.bean.SocializeEntity content) {
		// The success or failure text is built but never shown, so the only effect is that the
		// popup is dismissed whatever the status code.
		String showText = platform.toString();
		if (stCode == 200) {
			showText += "平台分享成功";
		} else {
			showText += "平台分享失败";
		}
		owner.dismiss();
	}
}
