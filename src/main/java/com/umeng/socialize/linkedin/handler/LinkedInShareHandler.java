/*
 * Shares plain text to the LinkedIn app through an ACTION_SEND intent aimed at that app's package.
 * The click listener set up in createNewPlatform rebinds the context and content, and then
 * handleOnClick marks LINKEDIN as selected, registers the post listener and, if the client is
 * installed, runs shareTo. shareTo loads the text with loadShareText, finds a matching activity,
 * fires notifyStart, launches the client and calls sendReport, which logs analytics and reports
 * completion with code 200. authorize and authorizeCallBack do nothing.
 */
package com.umeng.socialize.linkedin.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.util.List;

public class LinkedInShareHandler extends UMSsoHandler {
    /**
     * Used in two ways: it is passed to DeviceConfig.isAppInstalled, and shareTo matches it as a
     * substring of lowercased package and activity names.
     */
    private static final String LINKEDIN_PACKAGE = "com.linkedin.android";
    private static final String TAG = LinkedInShareHandler.class.getSimpleName();

    public LinkedInShareHandler(Context context) {
        super(context);
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        String showWord = ResContainer.getString(mContext, "linkedin_showword");
        int idIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_linkedin");
        int iconGray = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_linkedin_gray");
        // Kept in mCustomPlatform because the click listener hands this same object back to
        // handleOnClick.
        mCustomPlatform = new CustomPlatform("linkedin", showWord, idIcon);
        mCustomPlatform.mGrayIcon = iconGray;
        mCustomPlatform.mClickListener = new LinkedInClickListener(this);
        return mCustomPlatform;
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener authListener) {

    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

    }

    /**
     * When the client is missing, only a toast is shown and the listener registered with mSocializeConfig
     * still stays set.
     */
    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity shareContent,
            SocializeListeners.SnsPostListener listener) {
    	
        // The platform is marked as selected before the install check, so this happens even when
        // only the toast is shown.
        SocializeConfig.setSelectedPlatform(SHARE_MEDIA.LINKEDIN);
        mSocializeConfig.registerListener(listener);
        if (isClientInstalled()) {
            shareTo();
        } else {
            String clientHint = ResContainer.getString(mContext, "linkedin_no_client");
            Toast.makeText(mContext, clientHint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isClientInstalled() {
        return DeviceConfig.isAppInstalled(LINKEDIN_PACKAGE, mContext);
    }

    @Override
    public boolean shareTo() {
    	// The text is reloaded from the static mEntity on every call, so a share never reuses text
    	// from an earlier tap.
    	loadShareText();
    	boolean result = false;
    	
        // Null or empty text gives a toast and returns false, with no intent, no notifyStart and
        // no report.
        if(!hasShareText()){
        	String hint = ResContainer.getString(mContext, "linkedin_content");
        	Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
        	return result;
        }
        
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type makes the query list every ACTION_SEND target, whatever its MIME type,
        // and only text is attached later.
        shareIntent.setType("*/*");
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        if (!activityList.isEmpty()) {
            boolean found = false;
            for (final ResolveInfo app : activityList) {
            	// The first activity whose package or class name contains the package string wins,
            	// because of the break. For example, the package "com.linkedin.android" matches
            	// itself.
            	if ((app.activityInfo.packageName.toLowerCase().contains(LINKEDIN_PACKAGE) ||
                        app.activityInfo.name.toLowerCase().contains(LINKEDIN_PACKAGE))) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mShareText);
                    // This limits resolution of the intent to the matched package instead of every
                    // app that handles ACTION_SEND.
                    shareIntent.setPackage(app.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // Returns before the listener call on mSocializeConfig, so no callback fires when no target
            // matches.
            if (!found)
                return false;
            // The SnsPostListener callback is made before the activity starts, and sendReport(true) then
            // reports status 200 right away. That report does not wait for the share to finish in
            // the client.
            mSocializeConfig.notifyStart(SocializeListeners.SnsPostListener.class);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is a non-Activity context when
            // it comes from the click listener.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(shareIntent);
            result = true;
            sendReport(true);
        }else{
            // With no targets at all, the method only logs and returns false, and the registered
            // listener gets no callback.
            SocializeLog.e(TAG, "don't scan package name...");
        }
        return result;
    }

    private boolean hasShareText(){
    	return !TextUtils.isEmpty(mShareText);
    }
    
    /**
     * SimpleShareContent supplies its own text. Any other media falls back to the text from mEntity.getShareText().
     */
    private void loadShareText(){
    	// Only a SimpleShareContent is treated specially, so any other media, or null media, takes
    	// the entity's own text.
    	UMediaObject media = mEntity.getShareMedia();
    	if (media instanceof SimpleShareContent) {
            SimpleShareContent simpleShareContent = (SimpleShareContent) media;
            mShareText = simpleShareContent.getShareText();
        } else {
            mShareText = mEntity.getShareText();
        }
    }
    
    @Override
    protected void sendReport(boolean share) {
    	// The media argument is null because this handler only ever shares text.
    	ShareInfoLogger.sendAnalytic(mContext, mEntity.mDescriptor, mShareText, null, SHARE_MEDIA.LINKEDIN.toString());
    	// This runs in the same way whatever the value of share, so each call both logs and tells
    	// listeners the share completed.
    	mSocializeConfig.notifyComplete(SocializeListeners.SnsPostListener.class, SHARE_MEDIA.LINKEDIN, 200, mEntity);
    }

    @Override
    public int getRequestCode() {
        return 10097;
    }
}
