/*
 * Shares either text or one image to the KakaoTalk app by sending it an ACTION_SEND intent, and
 * presents itself as a custom share platform. A click on that platform goes through
 * KakaoShareClickListener, which sets the context and the entity. handleOnClick then registers the
 * post listener and calls shareTo if the app is installed; otherwise it shows a toast. shareTo
 * loads the text and media from the entity, unwrapping KakaoShareContent, and turns an image into
 * a file path with a listed extension. It then starts the first send activity that belongs to the
 * KakaoTalk package.
 */
package com.umeng.socialize.kakao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.kakao.media.KakaoShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.io.File;
import java.util.List;

public class KakaoShare extends UMSsoHandler {
    private static final String tag = KakaoShare.class.getSimpleName();
    /**
     * Each send target is checked for this as a substring of both its lowercased package name and
     * its lowercased activity class name.
     */
    private static final String kakaoPackage = "com.kakao.talk";
    public KakaoShare(Context context) {
        super(context);
    }

    @Override
    public boolean isClientInstalled() {
        return DeviceConfig.isAppInstalled(kakaoPackage, mContext);
    }


    @Override
    public boolean shareTo()
    {
        // This must run first, because hasShareContent and the MIME type choice below read the
        // fields it fills.
        loadShareContent();

        if (!hasShareContent()) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type depends only on mShareMedia being non-null, so any media, image or not, makes
        // the query look for image handlers.
        if (mShareMedia != null) {
            intent.setType("image/*");
        } else {
            intent.setType("text/*");
        }

        List<ResolveInfo> list = mContext.getPackageManager()
                .queryIntentActivities(intent, 0);

        // No app accepts this send type, so nothing is started and no report is sent.
        if (list.isEmpty()) {
            SocializeLog.e(tag, "don't scan package name...");
            return false;
        }

        boolean isSuccess = false;
        for (ResolveInfo info : list) {
            // The first resolved activity whose package or class name contains the KakaoTalk
            // package wins. For example, package "com.kakao.talk" matches, while any other package
            // is skipped.
            if (info.activityInfo.packageName.toLowerCase()
                    .contains(kakaoPackage)
                    || info.activityInfo.name.toLowerCase().contains(
                    kakaoPackage)) {
                String path = getImagePath();
                // An image path takes priority: the text is attached only when there is no image
                // file, so an image-plus-text share carries only the stream.
                if(!TextUtils.isEmpty(path))
                {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }else{
                    intent.putExtra(Intent.EXTRA_TEXT, mShareText);
                }

                // Setting the package sends the intent straight to the matched KakaoTalk activity
                // instead of letting other send targets receive it.
                intent.setPackage(info.activityInfo.packageName);
                isSuccess = true;
                break;
            }
        }
        if (!isSuccess) {
            return false;
        }

        // NEW_TASK is required because mContext is the application context set by the click
        // listener, and Android needs this flag to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        sendReport(true);
        return true;
    }


    // Whether the part after the last dot is one of the formats that can be shared as is
    private boolean isListedExtension(String path) {
        // For "/cache/a.jpg" the extension is "jpg", which must exactly and case-sensitively equal
        // a listed format. "a" (no dot), ".jpg" (dot at index 0) and "a." (trailing dot) all
        // return false.
        int index = path.lastIndexOf(".");
        if(index>0&&index<(path.length()-1))
        {
            String extension = path.substring(index+1);
            for(String item:ImageFormat.SUPPORTED_FORMATS)
            {
                if(extension.equals(item))
                {return true;}
            }
            return false;
        }
        else {
            return false;
        }


    }

    private String getImagePath() {
        String path = null;
        // Only UMImage media yields a path; any other media leaves it null, so shareTo falls back
        // to text.
        if (mShareMedia != null&&mShareMedia instanceof UMImage) {
            UMImage umImage = (UMImage)mShareMedia;
            // The image is written to its cache first, so a file path exists to share.
            if(!umImage.isCached())
            {
                umImage.cache();
            }
            path = umImage.getCachePath();
            if(!isListedExtension(path)) {
                // An unlisted extension causes a copy to be written whose name gets the format
                // detected from the image bytes appended after a dot.
                path = cacheImage(path, ImageFormat.checkFormat(umImage.toByte()));
            }
        }
        return path;
    }

    // Saves a copy of the image under a name that carries its format as extension
    private String cacheImage(String imagePath,String format) {
        String filename = imagePath;
        Bitmap bitmap = BitmapUtils.loadImage(imagePath);
        // If the file cannot be decoded, the original path is returned unchanged and shared as it
        // is.
        if (bitmap != null) {
            filename = BitmapUtils.getFileName(filename + "." + format);
            BitmapUtils.saveBitmap(filename, bitmap);
            // The bitmap is recycled as soon as the copy is saved, since nothing else uses it.
            bitmap.recycle();
        }
        return filename;
    }

    private boolean hasShareContent() {
        // Either a UMImage or non-empty text is enough; other media with empty text means there is
        // nothing to share.
        return (mShareMedia != null&&mShareMedia instanceof UMImage) || !TextUtils.isEmpty(mShareText);
    }

    @Override
    public int getRequestCode() {
        return 10104;
    }

    private void loadShareContent(){
        mShareText = mEntity.getShareText();
        mShareMedia = mEntity.getShareMedia();

        // A KakaoShareContent replaces the entity's text and media with its own text and image.
        if (mShareMedia instanceof KakaoShareContent ) {
            KakaoShareContent content = (KakaoShareContent) mShareMedia;
            mShareText = content.getShareText();
            mShareMedia = content.getShareImage();
        }
    }

    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity content, SocializeListeners.SnsPostListener listener) {
        SocializeConfig.setSelectedPlatform(SHARE_MEDIA.KAKAO);
        mSocializeConfig.registerListener(listener);

        // Without the app nothing is shared; the user only sees the "kakao_no_client" string.
        if (isClientInstalled()) {
            shareTo();
        }else {
            String text = ResContainer.getString(mContext, "kakao_no_client");
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        String showWord = ResContainer.getString(mContext, "kakao_showword");
        int icon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_kakao");
        int grayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_kakao_gray");
        // The "kakao" keyword, label and both icons come from resources, and the click listener
        // routes platform clicks back to this handler.
        mCustomPlatform = new CustomPlatform("kakao", showWord, icon);
        mCustomPlatform.mGrayIcon = grayIcon;
        mCustomPlatform.mClickListener = new KakaoShareClickListener(this);
        return mCustomPlatform;
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data)
    {
        // do nothing
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
    // do nothing
    }

    @Override
    protected void sendReport(boolean isSuccess) {
        // Reports the entity descriptor together with the text and media as last set by
        // loadShareContent, tagged with the KAKAO platform.
        ShareInfoLogger.sendAnalytic(mContext,mEntity.mDescriptor,mShareText,mShareMedia,SHARE_MEDIA.KAKAO.toString());
    }


}
