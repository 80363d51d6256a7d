package com.umeng.socialize.line.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.line.media.LineShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.io.File;
import java.util.List;

/**
 * 只处理文本及单张图片的分享
 */
public class LineShareHandler extends UMSsoHandler {
    /**
     * Matched as a substring of both the package name and the activity class name of each resolved
     * share target.
     */
    private static final String LINE_PACKAGE = "jp.naver.line.android";
    private static final String TAG = LineShareHandler.class.getSimpleName();

    public LineShareHandler(Context context) {
        super(context);
    }

    /**
     * Builds the platform entry and stores it in mCustomPlatform, so the click listener can pass it back in
     * later.
     */
    @Override
    protected CustomPlatform createNewPlatform() {
        String showWord = ResContainer.getString(mContext, "line_showword");
        int idIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_line");
        int iconGray = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_line_gray");
        mCustomPlatform = new CustomPlatform("line", showWord, idIcon);
        mCustomPlatform.mGrayIcon = iconGray;
        // The listener rebinds mContext and UMSsoHandler.mEntity before each share, so this handler always works on the
        // latest content.
        mCustomPlatform.mClickListener = new LineClickListener(this);
        return mCustomPlatform;
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {

    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Without the client installed, only a hint is shown and no share is attempted.
     */
    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity shareContent,
                        SocializeListeners.SnsPostListener listener) {

        SocializeConfig.setSelectedPlatform(SHARE_MEDIA.LINE);

        mSocializeConfig.registerListener(listener);
        if (isClientInstalled()) {
            shareTo();
        } else {
            String clientHint = ResContainer.getString(mContext, "line_no_client");
            Toast.makeText(mContext, clientHint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isClientInstalled()
    {
        return DeviceConfig.isAppInstalled(LINE_PACKAGE, mContext);
    }

    /**
     * Returns true only after the share intent has been started. Empty content, no match among the
     * resolved targets, or no resolved targets at all gives false.
     */
    @Override
    public boolean shareTo() {
        // Content must be loaded first: the MIME type below depends on whether mShareMedia is set.
        loadShareContent();
        boolean result = false;
        if (!hasShareContent()) {
            return result;
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (mShareMedia != null) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/*");
        }
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        if (!activityList.isEmpty()) {
            boolean found = false;
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName.toLowerCase().contains(LINE_PACKAGE) ||
                        app.activityInfo.name.toLowerCase().contains(LINE_PACKAGE))) {

                	// When an image path exists, only the stream is attached and the text in mShareText is
                	// not sent with it.
                	String imagePath = getImagePath();
                	if(!TextUtils.isEmpty(imagePath)){
                		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                	}else{
                		 shareIntent.putExtra(Intent.EXTRA_TEXT, mShareText);
                	}
                	
                   
                    shareIntent.setPackage(app.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // Stops here without calling sendReport(true), so nothing is recorded when no target matches.
            if (!found)
                return false;
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(shareIntent);
            result = true;
            sendReport(true);
        }else{
            SocializeLog.e(TAG, "don't scan package name...");
        }
        return result;
    }

    /**
     * Uses the text after the last dot, so "a.b.png" yields "png". A name that starts or ends
     * with a dot, or has no dot, never matches.
     */
    private boolean hasSupportedExtension(String fileName) {
        boolean result = false;

        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
            String ext = fileName.substring(dotIndex + 1);
            for (String str : ImageFormat.SUPPORTED_FORMATS) {
                if (ext.equals(str)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null when mShareMedia is not a UMImage. Otherwise it returns the image's local path, which is
     * re-saved with an extension when the current one is not in the supported list.
     */
    private String getImagePath(){
    	
    	String result = null;
    	
    	if(mShareMedia != null && mShareMedia instanceof UMImage){
    		UMImage image = (UMImage) mShareMedia;
    		// Calls cache() first when isCached() is false, before getCachePath() is read.
    		if(!image.isCached()){
    			image.cache();
    		}
    		result = image.getCachePath();
    		if(!hasSupportedExtension(result)) {
    			result = saveWithExtension(result, ImageFormat.checkFormat(image.toByte()));
            }
    	}
    	
    	return result;
    }
    
    private boolean hasShareContent() {
        // Either text or an image is enough. An image alone is shared without text.
        return !TextUtils.isEmpty(mShareText) || (mShareMedia != null && mShareMedia instanceof UMImage);
    }
    
    /**
     * A LineShareContent wrapper is unpacked into its own text and media, replacing what mEntity gave.
     */
    private void loadShareContent() {
        mShareText = mEntity.getShareText();
        mShareMedia = mEntity.getShareMedia();

        if(mShareMedia instanceof LineShareContent) {
            LineShareContent lineShareContent = (LineShareContent) mShareMedia;
            mShareText = lineShareContent.getShareText();
            mShareMedia = lineShareContent.getShareMedia();
        }
    }
    @Override
    protected void sendReport(boolean share) {
    	ShareInfoLogger.sendAnalytic(mContext, mEntity.mDescriptor, mShareText, mShareMedia, SHARE_MEDIA.LINE.toString());
    }

    @Override
    public int getRequestCode() {
        return 10101;
    }

    /**
     * Appends ext to the path, for example "/x/img" with "png" gives "/x/img.png". If the bitmap
     * cannot be read, the original path is returned unchanged.
     */
    private String saveWithExtension(String path, String ext) {
        String result = path;
        Bitmap bitmap = BitmapUtils.loadImage(path);
        String filename = result + "." + ext;
        if (bitmap != null) {
            result = BitmapUtils.getFileName(filename);
            BitmapUtils.saveBitmap(result, bitmap);
            // Recycled only after it has been written, since saveBitmap above still needs the pixels.
            bitmap.recycle();
        }

        return result;
    }
}
