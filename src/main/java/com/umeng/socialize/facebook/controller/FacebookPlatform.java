/*
 * Adapts the Facebook SDK to the social framework as an SSO handler. init registers the platform
 * and this handler with the shared config, starts the SDK and creates the callback manager that
 * both login and share results pass through, so that manager exists only after init has run. A
 * click runs handleOnClick, which picks the text and media; shareTo then starts a task that calls
 * prepareContent in the background and opens a share dialog whose outcome ShareCallback reports.
 * authorize logs in with read permissions and LoginCallback turns the result into a bundle, and
 * getPlatformInfo reuses that login when no profile is cached.
 */
package com.umeng.socialize.facebook.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareMode;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.token.FacebookLogger;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.ListenerFactory;
import com.umeng.socialize.utils.ShareInfoLogger;
import com.umeng.socialize.utils.SocializeLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookPlatform extends UMSsoHandler {

    /**
     * Weak references keep the platform from holding the activity or fragment alive; a cleared
     * reference gives null at login or dialog time.
     */
    WeakReference<Activity> activityRef = null;

    SocializeConfig shareConfig = SocializeConfig.getInstance();

    /**
     * Set by authorize and read by LoginCallback when the login result arrives.
     */
    SocializeListeners.UMAuthListener authListener = null;

    /**
     * Set on each click, defaulting to a factory listener, and read by ShareTask and ShareCallback
     * to report the outcome.
     */
    SocializeListeners.SnsPostListener postListener = null;

    private CallbackManager callbackManager;

    /**
     * Login defaults: friends audience, single sign-on with fallback, and no read permissions
     * requested.
     */
    private DefaultAudience audience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;
    private LoginManager loginManager;
    private List<String> permissions = Collections.emptyList();
    /**
     * Set only by the fragment constructor; authorize and ShareTask use the fragment instead of
     * the activity when it is set.
     */
    WeakReference<Fragment> fragmentRef;

    /**
     * 设置Facebook分享内容
     **/
    SocializeEntity shareContent;

    /**
     * 设置ShareContent
     **/
    ShareContent<?, ?> fbShareContent;

    ShareDialog shareDialog = null;

    public FacebookPlatform(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
    }

    public FacebookPlatform(Fragment fragment) {
        super(fragment.getActivity());
        activityRef = new WeakReference<Activity>(fragment.getActivity());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public CustomPlatform createNewPlatform() {
        int iconId = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_facebook");
        // The entry is kept in mCustomPlatform so the click listener can hand it back to
        // handleOnClick.
        mCustomPlatform = new CustomPlatform("facebook", "Facebook", iconId);
        mCustomPlatform.mGrayIcon = ResContainer.getResourceId(mContext, ResContainer.ResType.DRAWABLE, "umeng_socialize_facebook_off");
        mCustomPlatform.mClickListener = new FacebookClickListener(this);
        return mCustomPlatform;
    }

    @Override
    public void init() {
        shareConfig.addPlatform(getTargetPlatform());
        shareConfig.setSsoHandler(this);

        // The SDK is started before the callback manager is created; authorize and
        // authorizeCallBack both use that manager.
        FacebookSdk.sdkInitialize(mContext);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void setTargetUrl(String url) {
        this.mTargetUrl = url;
    }

    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity content, SocializeListeners.SnsPostListener listener) {
        isSharing = true;

        SocializeConfig.setSelectedPlatform(SHARE_MEDIA.FACEBOOK);
        if (content != null) {
            shareContent = content;
            // Shake mode takes its text and media from the shake content, and the mode is then
            // reset to NORMAL so a later share reads the normal fields; with null content the
            // previous text and media are kept.
            if (shareContent.getShareMode() == ShareMode.SHAKE) {
                mShareText = shareContent.getShakeContent().text;
                mShareMedia = shareContent.getShakeContent().getMedia();
            } else {
                mShareText = shareContent.getShareText();
                mShareMedia = shareContent.getShareMedia();
            }

            shareContent.setShareMode(ShareMode.NORMAL);
        }

        postListener = listener;
        if (postListener == null) {
            postListener = ListenerFactory.createSnsPostListener();
        }

        // With neither media nor text, only a log entry is made, and the listener gets no start or
        // completion call.
        if (mShareMedia == null && TextUtils.isEmpty(mShareText)) {
            FacebookLogger.log(mContext, "请设置Facebook的分享内容...");
        } else {
            // The post listener and the config's registered post listeners are both told the share
            // started before the task runs.
            postListener.onStart();

            shareConfig.notifyStart(SocializeListeners.SnsPostListener.class);

            shareTo();
        }
    }

    @Override
    public boolean isClientInstalled() {
        return DeviceConfig.isAppInstalled("com.facebook.katana", mContext);
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        // A null listener is replaced by one from the factory, so the login callback always has a
        // target.
        authListener = listener == null ? ListenerFactory.createAuthListener() : listener;
        authListener.onStart(SHARE_MEDIA.FACEBOOK);

        final LoginManager loginManager = getLoginManager();
        loginManager.setDefaultAudience(this.audience);
        loginManager.setLoginBehavior(loginBehavior);
        // The callback is registered with the same manager that authorizeCallBack feeds activity
        // results into.
        loginManager.registerCallback(callbackManager, new LoginCallback(this));

        // Any current token is logged out first, so each authorize call goes through a fresh
        // login.
        if (AccessToken.getCurrentAccessToken() != null) {
            loginManager.logOut();
        }
        if (fragmentRef != null) {
            loginManager.logInWithReadPermissions(this.fragmentRef.get(), this.permissions);
        } else {
            loginManager.logInWithReadPermissions(this.activityRef.get(), this.permissions);
        }
    }

    /**
     * A cached profile is returned at once; otherwise a login runs and ProfileAuthListener returns
     * the profile afterwards.
     */
    public void getPlatformInfo(SocializeListeners.UMDataListener listener) {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            returnProfile(profile, listener);
        } else {
            ProfileAuthListener authListener = new ProfileAuthListener(this, listener);
            authorize(activityRef.get(), authListener);
        }

    }

    /**
     * Copies the profile fields into a map, asking for a 200 by 200 picture link, and reports
     * status 200.
     */
    void returnProfile(Profile profile, SocializeListeners.UMDataListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", profile.getId());
        map.put("first_name", profile.getFirstName());
        map.put("last_name", profile.getLastName());
        map.put("linkUri", profile.getLinkUri());
        map.put("profilePictureUri", profile.getProfilePictureUri(200, 200));
        map.put("middle_name", profile.getMiddleName());
        map.put("name", profile.getName());

        listener.onComplete(200, map);
    }

    /**
     * The order matters: loadFromContent may replace the text, media, URL and title that the later
     * steps read; needsWebShare checks for the client and logs about the media, and buildContent
     * sets fbShareContent.
     */
    final void prepareContent() {
        loadFromContent();
        needsWebShare();
        buildContent();
    }

    Bundle toBundle(LoginResult result) {
        Bundle bundle = new Bundle();
        AccessToken token = result.getAccessToken();
        if (token != null) {
            bundle.putString("uid", token.getUserId());
            bundle.putString("access_token", token.getToken());
            // expires_in is the remaining lifetime in milliseconds as a string; a token expiring
            // 3600000 ms from now gives "3600000".
            bundle.putString("expires_in", String.valueOf(token.getExpires().getTime() - System.currentTimeMillis()));
        }
        return bundle;
    }

    LoginManager getLoginManager() {
        if (this.loginManager == null) {
            this.loginManager = LoginManager.getInstance();
        }

        return this.loginManager;
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Activity results are handed to the callback manager, which dispatches them to the
        // registered login and share callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shareTo() {
        // Content is built in the task's background step and the dialog is opened afterwards; true
        // is returned at once, before the outcome is known.
        new ShareTask(this).execute();
        return true;
    }

    void registerShareCallback(ShareDialog shareDialog) {
        shareDialog.registerCallback(callbackManager, new ShareCallback(this));
    }

    /**
     * True when there is no FB client and the share has text.
     */
    private boolean needsWebShare() {
        // For example, no Facebook app with text "hi" and a local image gives true and an error
        // log, while a URL image gives true with no log.
        boolean isWebShare = false;
        if (!isClientInstalled() && !TextUtils.isEmpty(mShareText)) {
            isWebShare = true;

            if (mShareMedia != null && !mShareMedia.isUrlMedia()) {
                SocializeLog.e("",
                        "#####无FB客户端的情况下，FB仅仅支持纯文本、图文(url图片)分享");
            }
        }

        return isWebShare;
    }

    private void buildContent() {
        // A lone image becomes photo content and any text makes link content; empty text with
        // music, video or no media sets no new content and only logs.
        if (TextUtils.isEmpty(mShareText) && mShareMedia != null
                && mShareMedia instanceof UMImage) {
            buildPhotoContent();
        } else if (!TextUtils.isEmpty(mShareText)) {
            buildLinkContent();

            if (mShareMedia != null && !mShareMedia.isUrlMedia() && !isClientInstalled())
                SocializeLog.w("",
                        "在无客户端的情况下，FB不支持本地图片的图文分享");
        } else {
            if (mShareMedia != null && mShareMedia instanceof UMusic) {
                SocializeLog.w("", "FB 目前不支持音乐分享");
            } else if (mShareMedia != null && mShareMedia instanceof UMVideo) {
                SocializeLog.w("", "FB 目前不支持视频分享");
            } else {
                SocializeLog.e("",
                        "### FB 目前仅仅支持图片、文本、图文分享...");
            }

        }
    }

    private void buildPhotoContent() {
        final UMImage umImage = (UMImage) mShareMedia;
        SharePhoto photo;
        // A local image is shared by its cache file URI; a URL image is loaded into a bitmap here,
        // in the task's background step.
        if (!umImage.isUrlMedia()) {
            photo = new SharePhoto.Builder().setImageUrl(
                    Uri.fromFile(new File(umImage.getCachePath()))).build();
        } else {
            // Half the screen size is passed as the load width and height, for example 540 by 960
            // on a 1080 by 1920 display.
            Point point = getScreenCenter();
            Bitmap bitmap = BitmapUtils.loadImage(umImage.toUrl(),
                    point.x,
                    point.y);
            photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        }

        fbShareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
    }

    private void buildLinkContent() {
        ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();

        // The share text always goes into the description, while the title and URL are added only
        // when non-empty.
        linkBuilder.setContentDescription(mShareText);

        if (!TextUtils.isEmpty(mTitle))
            linkBuilder.setContentTitle(mTitle);

        if (!TextUtils.isEmpty(mTargetUrl))
            linkBuilder.setContentUrl(Uri.parse(mTargetUrl));
        else
            SocializeLog.i("", "###请设置targetUrl");

        // Only an image goes with the link; other media are left out.
        if (mShareMedia instanceof UMImage) {
            UMImage umImage = (UMImage) mShareMedia;
            // Unlike photo content, a URL image is linked by its URL here rather than loaded.
            linkBuilder.setImageUrl(umImage.isUrlMedia() ? Uri.parse(umImage.toUrl())
                    : Uri.fromFile(new File(umImage.getCachePath())));
        }

        fbShareContent = linkBuilder.build();
    }

    private Point getScreenCenter() {
        Point point = new Point();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        point.x = displayMetrics.widthPixels / 2;
        point.y = displayMetrics.heightPixels / 2;
        return point;
    }

    private void loadFromContent() {
        // A FaceBookShareContent passed as media replaces the text, media, target URL and title
        // with its own fields.
        if (mShareMedia instanceof FaceBookShareContent) {
            FaceBookShareContent fbContent = (FaceBookShareContent) mShareMedia;
            mShareText = fbContent.getShareText();
            mShareMedia = fbContent.getShareMedia();
            mTargetUrl = fbContent.getTargetUrl();
            mTitle = fbContent.getTitle();
        }
    }

    @Override
    protected void sendReport(boolean state) {
        // Analytics are sent only when the share entity has a descriptor.
        if (shareContent.mDescriptor != null) {
            ShareInfoLogger.sendAnalytic(mContext, shareContent.mDescriptor, mShareText, mShareMedia,
                    SHARE_MEDIA.FACEBOOK.toString());
        }
    }

    @Override
    public int getRequestCode() {
        return 64206;
    }
}
