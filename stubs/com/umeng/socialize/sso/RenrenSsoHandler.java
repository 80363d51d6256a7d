/*
 * Stand-in for the Umeng social SDK (share service): the Renren handler. A share to Renren signs
 * in through the installed Renren client's account (RenrenAccountManager) and is then posted for
 * that account: logged, status 200; a cancelled sign-in gives 40000, a failed one 40002. Without a
 * Renren client that can sign in, it is the stand-in's plain share (logged, 200).
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.garreno.rennsdk.oauth.RenrenAccountManager;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

public class RenrenSsoHandler extends UMSsoHandler implements RenrenAccountManager.LoginCallback {
	private final RenrenAccountManager accountManager;
	private SocializeListeners.SnsPostListener postListener;

	public RenrenSsoHandler(Activity activity, String clientId) {
		super(activity);
		accountManager = new RenrenAccountManager(activity, clientId, null, null, null);
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		mCustomPlatform = new CustomPlatform(SHARE_MEDIA.RENREN.toString(), "人人网", 0);
		mCustomPlatform.mClickListener = (context, entity, listener) -> handleOnClick(mCustomPlatform, entity, listener);
		return mCustomPlatform;
	}

	@Override
	protected void handleOnClick(CustomPlatform platform, SocializeEntity entity,
			SocializeListeners.SnsPostListener listener) {
		mEntity = entity;
		postListener = listener;
		if (accountManager.login(this)) {
			listener.onStart();
		} else {
			sendReport(true);
		}
	}

	@Override
	public void onLoginSuccess(boolean isHD) {
		SocializeLog.i("RenrenSsoHandler", "signed in to Renren, token " + accountManager.getAccessToken());
		sendReport(true);
		postListener.onComplete(SHARE_MEDIA.RENREN, 200, mEntity);
	}

	@Override
	public void onLoginError(RenrenAccountManager.LoginError error) {
		postListener.onComplete(SHARE_MEDIA.RENREN,
				error == RenrenAccountManager.LoginError.OPERATION_CANCELED ? 40000 : 40002, mEntity);
	}

	@Override
	public boolean isClientInstalled() {
		return accountManager.selectAccountType();
	}

	@Override
	public boolean shareTo() {
		return false;
	}

	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void sendReport(boolean isSuccess) {
		ShareInfoLogger.sendAnalytic(mContext, mEntity.mDescriptor, mEntity.getShareText(), mEntity.getShareMedia(),
				SHARE_MEDIA.RENREN.toString());
	}

	@Override
	public int getRequestCode() {
		return SHARE_MEDIA.RENREN.getReqCode();
	}
}
