/*
 * Shares one image, with an optional description and link, through the Pinterest app's PIN_IT
 * intent. A tap reaches handleOnClick, which checks for the client and marks PINTEREST as
 * selected. Then prepareShareContent copies the text and media into fields and turns the image
 * into either imageUrl (remote) or imageUri (cached local file). shareTo builds the intent from
 * those fields plus partnerId and mTargetUrl and returns whether startActivity succeeded, and only
 * on success does handleOnClick call sendReport. prepareShareContent must run before shareTo,
 * because shareTo reads only the fields it sets.
 */
package com.umeng.socialize.pinterest.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareMode;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.pinterest.media.PinterestShareContent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.io.File;

/**
 * 通过Pinterest客户端的Pin It功能分享
 */
public class PinterestShareHandler extends UMSsoHandler {
    private static final String TAG = "UMPinterestHandler";

    /**
     * At most one of imageUrl and imageUri is set after prepareShareContent, and if both were set,
     * shareTo would send only the URL.
     */
    private String imageUrl;
    private Uri imageUri;
    /**
     * shareTo requires this value. When it is null or empty, no intent is sent and shareTo returns
     * false.
     */
    private String partnerId;
    /**
     * This is the display word for the platform entry. It is read only in createNewPlatform, so
     * setSourceName affects only platforms built after it is called.
     */
    private String sourceName = "Pinterest";
    /**
     * These are the action and extra keys of the Pin It intent that shareTo fills in.
     */
    private static final String ACTION_PIN_IT = "com.pinterest.action.PIN_IT";
    private static final String EXTRA_IMAGE = "com.pinterest.EXTRA_IMAGE";
    private static final String EXTRA_URI = "com.pinterest.EXTRA_URI";
    private static final String EXTRA_DESCRIPTION = "com.pinterest.EXTRA_DESCRIPTION";
    private static final String EXTRA_URL = "com.pinterest.EXTRA_URL";
    private static final String EXTRA_PARTNER_ID = "com.pinterest.EXTRA_PARTNER_ID";
    private static final String EXTRA_PARTNER_PACKAGE = "com.pinterest.EXTRA_PARTNER_PACKAGE";
    
    /**
     * @param context 上下文对象
     * @param partnerId Pinterest开发者账号
     */
    public PinterestShareHandler(Context context, String partnerId) {
        super(context);
        this.partnerId = partnerId;
        // Java assertions are off unless enabled, so this check normally does nothing at runtime.
        assert mContext != null;
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        int icon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_pinterest");
        int iconGray = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_pinterest_gray");
        mCustomPlatform = new CustomPlatform("pinterest", sourceName,icon);
        mCustomPlatform.mGrayIcon = iconGray;
        mCustomPlatform.mClickListener = new PinterestClickListener(this);
        return mCustomPlatform;
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener authListener) {
    }
    
    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity content, SocializeListeners.SnsPostListener listener) {
        
        // A missing client and null content both lead to the same toast. If mContext is also null,
        // nothing is shown.
        if (isClientInstalled() && content != null) {
        	SocializeConfig.setSelectedPlatform(SHARE_MEDIA.PINTEREST); 
            // The content is prepared before shareTo, because shareTo reads only the fields set
            // here.
            prepareShareContent(content);
            mSocializeConfig.registerListener(listener);
            // The report is sent only when startActivity did not throw and the image and partnerId
            // checks passed.
            if(shareTo()) {
                sendReport(true);
            }
        } else if(mContext != null) {
            // The hint text is fixed in code here, not read from ResContainer as the other
            // handlers do.
            Toast.makeText(mContext, "未安装Pinterest客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the message comes from the SHAKE path, the text and media are taken from the message in
     * mEntity.getShakeContent(). Otherwise they come from the content itself.
     */
    private void prepareShareContent(SocializeEntity content) {
        // The content is stored so that sendReport can later read mDescriptor from it.
        mEntity = content;
        UMShareMsg msg = mEntity.getShakeContent();
        // The shake message is used only when it exists and the mode is SHAKE. Either condition
        // alone falls back to the content.
        if(msg != null  && mEntity.getShareMode() == ShareMode.SHAKE) {
            mShareText = msg.text;
            mShareMedia = msg.getMedia();
        } else {
            mShareText = content.getShareText();
            mShareMedia = content.getShareMedia();
        }

        // Only the inner media is taken from the wrapper, so mShareText stays as loaded above.
        if(mShareMedia instanceof PinterestShareContent) {
            PinterestShareContent shareContent = (PinterestShareContent) mShareMedia;
            mShareMedia = shareContent.getShareMedia();
        }

        // A remote image is sent as a URL. A local image is sent as a file Uri after cache() has
        // prepared its path. Images of earlier shares are dropped first.
        imageUrl = null;
        imageUri = null;
        if (mShareMedia instanceof UMImage) {
            // 判断是url还是图片
            if (mShareMedia.isUrlMedia()) {
                imageUrl = mShareMedia.toUrl();

            } else {
                UMImage image = (UMImage) mShareMedia;
                // cache() runs on every share here, before getCachePath() is read.
                image.cache();
                imageUri = Uri.fromFile(new File(image.getCachePath()));
            }

        } else {
            // Non-image media gives only a warning, and shareTo() then finds no image.
            Toast.makeText(mContext, "Pinterest只支持有图的分享", Toast.LENGTH_SHORT).show();
            SocializeLog.w("","#### Pinterest只支持有图的分享");
        }
    }


    /**
     * Requires a versionCode above 16 as well as the check in DeviceConfig.isAppInstalled. A missing package counts as not
     * installed.
     */
    @Override
    public boolean isClientInstalled() {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.pinterest", 0);
            // A versionCode of 16 fails the check, while 17 passes if DeviceConfig.isAppInstalled
            // also reports the package.
            installed = (info != null && info.versionCode>16 && DeviceConfig.isAppInstalled("com.pinterest", mContext));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    @Override
    public boolean shareTo() {
        boolean isSuccess = false;
        Intent intent = new Intent();
        intent.setAction(ACTION_PIN_IT);

        // either imageUrl or imageUri is required
        boolean validImage = false;
        // The URL takes priority. A remote image sends EXTRA_IMAGE, and EXTRA_URI is set only when
        // no URL exists.
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra(EXTRA_IMAGE, imageUrl);
            validImage = true;
        } else if (imageUri != null) {
            intent.putExtra(EXTRA_URI, imageUri);
            validImage = true;
        }


        // With no image, the method only logs and returns false, so handleOnClick sends no report.
        if (!validImage) {
            SocializeLog.i(TAG,
                    "imageUrl and/or imageUri cannot be null! " +
                            "Did you call setImageUrl(String) or setImageUri(Uri)?");
        } else {
            // The partnerId check comes after the image check, so both must pass before any extras
            // beyond the image are added.
            if (TextUtils.isEmpty(partnerId)) {
                SocializeLog.w(TAG,
                        "partnerId cannot be null! Did you call setPartnerId?");
            } else {
                intent.putExtra(EXTRA_PARTNER_ID, partnerId);

                // Without a target url the image URL is the Pin's url; with neither only a warning
                // is logged.
                if (TextUtils.isEmpty(mTargetUrl) && TextUtils.isEmpty(imageUrl)) {
                    SocializeLog.i(TAG,
                            "url cannot be null! Did you call setTargetUrl?");
                } else if (!TextUtils.isEmpty(mTargetUrl)) {
                    intent.putExtra(EXTRA_URL, mTargetUrl);
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    // default to the image url for the Pin.
                    intent.putExtra(EXTRA_URL, imageUrl);
                }

                // optional field
                if (TextUtils.isEmpty(mShareText)) {
                    SocializeLog.i(TAG,"escription is null. You can optionally set " +
                            "it with setDescription.");
                } else {
                    // The description is optional, and an empty mShareText just leaves the extra
                    // unset.
                    intent.putExtra(EXTRA_DESCRIPTION, mShareText);
                    SocializeLog.i(TAG, "### 内容  : " + mShareText);
                }

                // The calling app's own package name is sent along as the partner package.
                intent.putExtra(EXTRA_PARTNER_PACKAGE, mContext.getPackageName());
                // This flag is needed to start an activity when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // isSuccess becomes true only if startActivity returns.
                    // ActivityNotFoundException, thrown when no app handles PIN_IT, leaves it
                    // false.
                    mContext.startActivity(intent);
                	isSuccess = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return isSuccess;
    }

    @Override
    protected void sendReport(boolean share) {
        // The media type is read from the selected platform rather than fixed to Pinterest.
        SHARE_MEDIA mediaType = SocializeConfig.getSelectedPlatform();
        // When share is false, nothing is logged, and handleOnClick only ever passes true.
        if(share) {
            ShareInfoLogger.sendAnalytic(mContext, mEntity.mDescriptor, mShareText, mShareMedia, mediaType.toString());
        }
    }

    public void setSourceName(String sourceName) {
        // This changes only the field, so an already built mCustomPlatform keeps its old display
        // word.
        this.sourceName = sourceName;
    }

    @Override
    public int getRequestCode() {
        // The request code comes from the PINTEREST enum constant instead of a number in this
        // class.
        return SHARE_MEDIA.PINTEREST.getReqCode();
    }

}
