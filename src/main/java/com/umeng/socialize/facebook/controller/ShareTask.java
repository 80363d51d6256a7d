/*
 * Carries a Facebook share from preparation to display: the background step lets the owner build
 * its content, then the result step opens a share dialog, or reports 40002 to the post listener
 * alone when no content exists or the dialog cannot show that content type.
 */
package com.umeng.socialize.facebook.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.share.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeAsyncTask;
import com.umeng.socialize.utils.SocializeLog;

class ShareTask extends SocializeAsyncTask {

	final FacebookPlatform owner;

	ShareTask(FacebookPlatform owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object result) {
		showShareDialog((Void) result);
	}

	@Override
	protected Object doInBackground() {
		return prepareShare();
	}

	protected Void prepareShare() {
		owner.prepareContent();
		return null;
	}

	protected void showShareDialog(Void result) {
		if (owner.fbShareContent == null)
			SocializeLog.e("",
					"### share content error ,  please check log...");
		if (owner.fbShareContent != null
				&& ShareDialog.canShow(owner.fbShareContent.getClass())) {
			// The dialog is bound to the fragment when the owner has one, otherwise to the
			// activity, and the callback is registered before show so the result is caught.
			if (owner.fragmentRef != null) {
				owner.shareDialog = new ShareDialog(owner.fragmentRef.get());
			} else {
				owner.shareDialog = new ShareDialog(owner.activityRef.get());
			}
			owner.registerShareCallback(owner.shareDialog);
			owner.shareDialog.show(owner.fbShareContent);
		} else {
			owner.postListener.onComplete(SHARE_MEDIA.FACEBOOK,
					40002, owner.shareContent);
			SocializeLog.w("",
					"###分享失败，具体参考Log跟线上文档FB支持的分享类型...");
		}
	}
}
