/*
 * Stand-in for the Umeng social SDK (share service): the base of a platform's share handler. A
 * handler makes its panel entry (createNewPlatform), registers it and itself with the one
 * SocializeConfig (init), shares what the entity holds when its entry is clicked (handleOnClick),
 * and takes activity results of its request code (authorizeCallBack).
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public abstract class UMSsoHandler {
	/** The content of the share being sent; the platform's click listener sets it. */
	public static SocializeEntity mEntity;

	public Context mContext;
	public CustomPlatform mCustomPlatform;
	protected String mShareText;
	protected UMediaObject mShareMedia;
	protected String mTitle;
	protected String mTargetUrl;
	protected String watermark;
	protected boolean isSharing;
	protected SocializeConfig mSocializeConfig = SocializeConfig.getInstance();

	public UMSsoHandler(Context context) {
		mContext = context;
	}

	protected abstract CustomPlatform createNewPlatform();

	protected abstract void handleOnClick(CustomPlatform platform, SocializeEntity entity,
			SocializeListeners.SnsPostListener listener);

	public abstract boolean isClientInstalled();

	public abstract boolean shareTo();

	public abstract void authorize(Activity activity, SocializeListeners.UMAuthListener listener);

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);

	protected abstract void sendReport(boolean isSuccess);

	public abstract int getRequestCode();

	public CustomPlatform getTargetPlatform() {
		if (mCustomPlatform == null) {
			mCustomPlatform = createNewPlatform();
		}
		return mCustomPlatform;
	}

	/** Registers this handler's platform and the handler, so shares to the platform reach it. */
	public void init() {
		mSocializeConfig.addPlatform(getTargetPlatform());
		mSocializeConfig.setSsoHandler(this);
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
