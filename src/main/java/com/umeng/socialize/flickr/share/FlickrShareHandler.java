/*
 * Shares an image to Flickr by sending it to the installed Flickr app. A platform tap goes through
 * FlickrClickListener, which sets the context and the static mEntity. It then calls handleOnClick,
 * which records the platform, registers the post listener and, if the Flickr package is installed,
 * calls shareTo. shareTo reads the content from mEntity, requires a UMImage, and targets an
 * ACTION_SEND intent at the first matching Flickr activity. It attaches the cached image file,
 * renamed with a supported image extension if needed, then reports the share.
 */
package com.umeng.socialize.flickr.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.common.ResContainer.ResType;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.flickr.media.FlickrShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.io.File;
import java.util.List;

/**
 * Shares to Flickr by handing an image to the installed Flickr app; there is no OAuth, so
 * authorize and authorizeCallBack do nothing.
 */
public class FlickrShareHandler extends UMSsoHandler {
	private static final String TAG = FlickrShareHandler.class.getSimpleName();
	/**
	 * Matched by substring against lowercased package and activity names, so it must stay
	 * lowercase.
	 */
	private static final String FLICKR_PACKAGE = "com.yahoo.mobile.client.android.flickr";

	public FlickrShareHandler(Context context) {
		super(context);
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(mContext,
				"flickr_showword");
		int icon = ResContainer.getResourceId(mContext, ResType.DRAWABLE,
				"umeng_socialize_flickr");
		mCustomPlatform = new CustomPlatform("flickr", showWord, icon);
		mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext,
				ResType.DRAWABLE, "umeng_socialize_flickr_gray");
		// The listener sets mContext and mEntity before any share code here runs.
		mCustomPlatform.mClickListener = new FlickrClickListener(this);
		return mCustomPlatform;
	}

	@Override
	public void authorize(Activity activity, UMAuthListener mAuthListener) {

	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent intent){

	}

	@Override
	protected void handleOnClick(CustomPlatform platform, SocializeEntity shareContent, SnsPostListener snsPostListener) {
		// 记录平台使用情况
		SocializeConfig.setSelectedPlatform(SHARE_MEDIA.FLICKR);
		
		mSocializeConfig.registerListener(snsPostListener);
		
		// When the client is missing, only a toast is shown and shareTo is not called.
		if(isClientInstalled()){
			shareTo();
		} else {
			String toast = ResContainer.getString(mContext, "flickr_no_client");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(FLICKR_PACKAGE, mContext);
	}

	@Override
	public boolean shareTo() {
		// Must run before hasImageContent, which tests the mShareText and mShareMedia fields this
		// fills in.
		loadShareContent();
		
		// 必须要有图片内容
		if (!hasImageContent()) {
			return false;
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		
		PackageManager packageManager = mContext.getPackageManager();
		List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
		if (resolves.isEmpty()) {
			SocializeLog.e(TAG, "don't scan package name...");
			return false;
		}
		
		boolean hasFlickrClient = false;
		for (ResolveInfo res : resolves) {
			// Takes the first activity whose package or class name contains the Flickr package.
			// The loop stops there.
			if (res.activityInfo.packageName.toLowerCase().contains(FLICKR_PACKAGE) ||
				res.activityInfo.name.toLowerCase().contains(FLICKR_PACKAGE)) {
				hasFlickrClient = true;
				
				String imagePath = getImagePath();
				// A null or empty path leaves the intent without EXTRA_STREAM, but it is still
				// sent.
				if( !TextUtils.isEmpty(imagePath) ){
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
				}
				// Fixing the package sends the intent straight to Flickr instead of opening a
				// chooser.
				intent.setPackage( res.activityInfo.packageName);
				break;
			}
		}
		if (!hasFlickrClient) {
			return false;
		}
		
		// FLAG_ACTIVITY_NEW_TASK is needed because mContext is an application context, not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		mContext.startActivity(intent);
		
		sendReport(true);

		return true;
	}

	/**
	 * Takes the text after the last dot, so "a.b.jpg" yields "jpg". Empty name, leading dot or
	 * trailing dot returns false.
	 */
	private boolean matchesAppSuffix(final String path) {
		 int dotIndex = path.lastIndexOf(".");
		 if ((dotIndex <= 0) || (dotIndex >= (path.length() - 1))) {
			 return false;
		 }
		 
		 String suffix = path.substring(dotIndex + 1);
		 // Uses exact, case-sensitive equality, so "JPG" matches only if that exact string is
		 // listed.
		 for (String suff : ImageFormat.SUPPORTED_FORMATS) {
			 if (suffix.equals(suff)) {
				 return true;
			 }
		 }
		 
		 return false;
	 }
	
	private String getImagePath() {
		String imagePath = null;
		
		// Returns null for any media that is not a UMImage.
		if ( !(mShareMedia instanceof UMImage)) {
			return imagePath;
		}
		
		UMImage umImage = (UMImage) mShareMedia;
		
		// Caching first gives getCachePath a file on disk to point at.
		if (!umImage.isCached()) {
			umImage.cache();
		}

		imagePath = umImage.getCachePath();

		// If the cached file name has no supported extension, checkFormat detects the format from
		// the image bytes, and the file is re-saved under a name ending in that extension.
		if (!matchesAppSuffix(imagePath)) {
			// When decoding fails, saveWithSuffix returns the original path unchanged.
			imagePath = saveWithSuffix(imagePath, ImageFormat.checkFormat(umImage.toByte()));
		}
		
		return imagePath;
	}
	
	private boolean hasImageContent() {
		boolean hasImageContent = false;
		
		// An image wins over any text. Text with no media shows a toast. Other non-image media
		// returns false without a toast.
		if ((mShareMedia instanceof UMImage)) {
			// 如果有图片, 忽略其他内容类型
			hasImageContent = true;
		} else if (!TextUtils.isEmpty(mShareText) && (mShareMedia == null)) {
			// 不允许只有文字内容
			String toast = ResContainer.getString(mContext, "flickr_content");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
		
		return hasImageContent;
	}
	
	private void loadShareContent() {
		mShareText = mEntity.getShareText();
		mShareMedia = mEntity.getShareMedia();
		
		// A FlickrShareContent wrapper's own text and media replace the entity-level values.
		if( mShareMedia instanceof FlickrShareContent){
			FlickrShareContent content = (FlickrShareContent) mShareMedia;
			mShareText = content.getShareText();
			mShareMedia = content.getShareMedia();
		}
	}

	@Override
	protected void sendReport(boolean isShareSuccess) {
		// Reports the text and media loaded by the latest shareTo call.
		ShareInfoLogger.sendAnalytic(mContext, mEntity.mDescriptor, mShareText, mShareMedia, SHARE_MEDIA.FLICKR.toString());
	}
	
	@Override
	public int getRequestCode() {
		return 10102;
	}
	
	/*
	 * 设置图片水印
	 */
	public void setWatermark(String planetName){
		// Stores the given string in the inherited watermark field.
		this.watermark = planetName;
	}
	
	/**
	 * 以指定后缀重新保存图片
	 * @param path
	 * @return
	 */
	private String saveWithSuffix(final String path, final String suffix) {
        Bitmap bitmap = BitmapUtils.loadImage(path);
        if (null != bitmap) {
            // The new name is the old path plus "." and the detected suffix, passed through
            // getFileName.
            String newPath = BitmapUtils.getFileName(path + "." + suffix);
            BitmapUtils.saveBitmap(newPath, bitmap);
            // The bitmap is only needed to write the new file, so it is recycled right after
            // saving.
            bitmap.recycle();
            return newPath;
        }
        return path;
    }
}
