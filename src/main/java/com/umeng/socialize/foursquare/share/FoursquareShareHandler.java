/*
 * Shares an image to Foursquare through the installed Foursquare app. handleOnClick records the
 * platform, registers the post listener, and calls shareTo only when the Foursquare package is
 * installed. shareTo takes the media from the static mEntity, unwrapping SimpleShareContent, and
 * rejects anything that is not a UMImage with a toast. It then sends the cached image file through
 * a chooser limited to the first matching Foursquare activity. No share text is read or reported.
 */
package com.umeng.socialize.foursquare.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.common.ResContainer.ResType;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.io.File;
import java.util.List;

public class FoursquareShareHandler extends UMSsoHandler {
	private static final String TAG = FoursquareShareHandler.class.getSimpleName();
	/**
	 * Compared as a substring of lowercased package and activity names, so it must stay lowercase.
	 */
	private static final String FOURSQUARE_PACKAGE = "com.joelapenna.foursquared";

	public FoursquareShareHandler(Context context) {
		super(context);
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(mContext,
				"foursquare_showword");
		int icon = ResContainer.getResourceId(mContext, ResType.DRAWABLE,
				"umeng_socialize_foursquare");
		mCustomPlatform = new CustomPlatform("foursquare", showWord, icon);
		mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext,
				ResType.DRAWABLE, "umeng_socialize_foursquare_gray");
		mCustomPlatform.mClickListener = new FoursquareClickListener(this);
		return mCustomPlatform;
	}

	@Override
	public void authorize(Activity activity, UMAuthListener mAuthListener) {

	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data){

	}

	@Override
	protected void handleOnClick(CustomPlatform platform, SocializeEntity shareContent, SnsPostListener snsPostListener) {
		// 记录平台使用情况
		SocializeConfig.setSelectedPlatform(SHARE_MEDIA.FOURSQUARE);
		
		mSocializeConfig.registerListener(snsPostListener);
		
		// A missing client only shows a toast, so shareTo is never called.
		if(isClientInstalled()){
			shareTo();
		} else {
			String toast = ResContainer.getString(mContext, "foursquare_no_client");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(FOURSQUARE_PACKAGE, mContext);
	}

	@Override
	public boolean shareTo() {
		loadShareContent();
		
		// 必须要有图片内容
		if (!hasImageContent()) {
			String toast = ResContainer.getString(mContext, "foursquare_content");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The cast holds because hasImageContent has just confirmed a UMImage.
		UMImage umImage = (UMImage) mShareMedia;
		intent.setType("image/*");
		
		PackageManager packageManager = mContext.getPackageManager();
		List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
		if (resolves.isEmpty()) {
			SocializeLog.e(TAG, "don't scan package name...");
			return false;
		}
		
		boolean hasFoursquareClient = false;
		for (ResolveInfo res : resolves) {
			// The first activity whose package or class name contains the Foursquare package is
			// chosen. The loop stops there.
			if (res.activityInfo.packageName.toLowerCase().contains(FOURSQUARE_PACKAGE) ||
				res.activityInfo.name.toLowerCase().contains(FOURSQUARE_PACKAGE)) {
				hasFoursquareClient = true;
				
				// Caching first gives getCachePath a file on disk for the EXTRA_STREAM URI.
				if (!umImage.isCached()) {
					umImage.cache();
				}
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(umImage.getCachePath())));
				intent.setPackage( res.activityInfo.packageName);
				break;
			}
		}
		if (!hasFoursquareClient) {
			return false;
		}

		// The wrapped intent is limited to one package, so the chooser lists only that package's
		// matching activities.
		Intent chooser = Intent.createChooser(intent, "choose foursquare app");
		// NEW_TASK is needed because mContext is an application context.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(chooser);
		
		sendReport(true);

		return true;
	}
	
	private boolean hasImageContent() {
		boolean hasImageContent = false;
		
		if ((mShareMedia instanceof UMImage)) {
			hasImageContent = true;
		}
		
		return hasImageContent;
	}
	
	private void loadShareContent() {
		// Only media is loaded. mShareText is not read or set here.
		mShareMedia = mEntity.getShareMedia();
		if( mShareMedia instanceof SimpleShareContent){
			mShareMedia = ((SimpleShareContent) mShareMedia).getShareMedia();
		}
	}

	@Override
	protected void sendReport(boolean isShareSuccess) {
		// Passes null for the text because this platform shares the image alone.
		ShareInfoLogger.sendAnalytic(mContext, mEntity.mDescriptor, null, mShareMedia, SHARE_MEDIA.FOURSQUARE.toString());
	}
	
	@Override
	public int getRequestCode() {
		return 10098;
	}
}
