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
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeContent;
import com.umeng.socialize.common.ResourceUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.token.FacebookLogger;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.BaseSsoHandler;
import com.umeng.socialize.utils.AppUtils2;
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

/**
 * Facebook share and login handler; holds the activity and fragment weakly so a pending share or
 * login does not keep them alive.
 */
public class FacebookPlatform extends BaseSsoHandler {

    WeakReference<Activity> activityRef = null;

    SocializeConfig shareConfig = SocializeConfig.getInstance();

    SocializeListeners.UMAuthListener authListener = null;

    SocializeListeners.SnsPostListener postListener = null;

    private CallbackManager callbackManager;

    private DefaultAudience audience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;
    private LoginManager loginManager;
    private List<String> permissions = Collections.emptyList();
    WeakReference<Fragment> fragmentRef;

    /**
     * 设置Facebook分享内容
     **/
    SocializeContent shareContent;

    /**
     * 设置ShareContent
     **/
    ShareContent<?, ?> fbShareContent;

    ShareDialog shareDialog = null;

    public FacebookPlatform(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * When built from a fragment, dialogs and login are started from the fragment rather than its
     * activity.
     */
    public FacebookPlatform(Fragment fragment) {
        super(fragment.getActivity());
        activityRef = new WeakReference<Activity>(fragment.getActivity());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public SnsPlatform createPlatform() {
        int iconId = ResourceUtils.getResourceId(context, ResourceUtils.ResourceType.DRAWABLE, "umeng_socialize_facebook");
        snsPlatform = new SnsPlatform("facebook", iconId);
        snsPlatform.grayIcon = ResourceUtils.getResourceId(context, ResourceUtils.ResourceType.DRAWABLE, "umeng_socialize_facebook_off");
        snsPlatform.clickListener = new FacebookClickListener(this);
        return snsPlatform;
    }

    @Override
    public void init() {
        shareConfig.addPlatform(getTargetPlatform());
        shareConfig.setSsoHandler(this);

        // The SDK must be set up and the callback manager created before authorize or share, since
        // both register callbacks on it.
        FacebookSdk.a(context);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void setTargetUrl(String url) {
        this.targetUrl = url;
    }

    @Override
    protected void share(SnsPlatform platform, SocializeContent content, SocializeListeners.SnsPostListener listener) {
        // Text and media from shake mode are copied into the normal fields, then the mode is reset
        // to NORMAL so later shares read plain content.
        isSharing = true;

        SocializeConfig.setSelectedPlatform(SHARE_MEDIA.FACEBOOK);
        if (content != null) {
            shareContent = content;
            if (shareContent.getShareMode() == ShareMode.SHAKE) {
                shareText = shareContent.getShakeContent().text;
                shareMedia = shareContent.getShakeContent().getMedia();
            } else {
                shareText = shareContent.getShareText();
                shareMedia = shareContent.getShareMedia();
            }

            shareContent.setShareMode(ShareMode.NORMAL);
        }

        postListener = listener;
        if (postListener == null) {
            postListener = ListenerFactory.createSnsPostListener();
        }

        // With neither media nor text nothing is sent and the listener never gets onStart or
        // onComplete.
        if (shareMedia == null && TextUtils.isEmpty(shareText)) {
            FacebookLogger.log(context, "请设置Facebook的分享内容...");
        } else {
            postListener.onStart();

            shareConfig.notifyStart(SocializeListeners.SnsPostListener.class);

            shareTo();
        }
    }

    @Override
    public boolean isClientInstalled() {
        return AppUtils2.isAppInstalled("com.facebook.katana", context);
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        // A null listener is replaced by a default one so callbacks can be called without null
        // checks.
        authListener = listener == null ? ListenerFactory.createAuthListener() : listener;
        authListener.onStart(SHARE_MEDIA.FACEBOOK);

        final LoginManager loginManager = getLoginManager();
        loginManager.setDefaultAudience(this.audience);
        loginManager.setLoginBehavior(loginBehavior);
        loginManager.registerCallback(callbackManager, new LoginCallback(this));

        // An existing token is cleared first so each authorize runs a fresh login.
        if (AccessToken.getCurrentAccessToken() != null) {
            loginManager.d();
        }
        // The fragment path is preferred whenever the handler was built from a fragment.
        if (fragmentRef != null) {
            loginManager.a(this.fragmentRef.get(), this.permissions);
        } else {
            loginManager.a(this.activityRef.get(), this.permissions);
        }
    }

    @Override
    public void getPlatformInfo(SocializeListeners.UMDataListener listener) {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            returnProfile(profile, listener);
        } else {
            // With no cached profile, log in first; the profile is returned once authorization
            // completes.
            ProfileAuthListener authListener = new ProfileAuthListener(this, listener);
            authorize(activityRef.get(), authListener);
        }

    }

    void returnProfile(Profile profile, SocializeListeners.UMDataListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", profile.c());
        map.put("first_name", profile.d());
        map.put("last_name", profile.f());
        map.put("linkUri", profile.h());
        // Picture size is fixed at 200 by 200 pixels.
        map.put("profilePictureUri", profile.getProfilePictureUri(200, 200));
        map.put("middle_name", profile.e());
        map.put("name", profile.g());

        listener.onComplete(200, map);
    }

    /**
     * Order matters: a FaceBookShareContent wrapper must be unpacked before the web check and
     * build read text and media.
     */
    final void prepareContent() {
        loadFromContent();
        needsWebShare();
        buildContent();
    }

    /**
     * expires_in is the remaining lifetime in milliseconds, e.g. expiry 60000 ms from now gives
     * "60000".
     */
    Bundle toBundle(LoginResult result) {
        Bundle bundle = new Bundle();
        AccessToken token = result.getAccessToken();
        if (token != null) {
            bundle.putString("uid", token.j());
            bundle.putString("access_token", token.c());
            bundle.putString("expires_in", String.valueOf(token.d().getTime() - System.currentTimeMillis()));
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shareTo() {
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
        boolean isWebShare = false;
        if (!isClientInstalled() && !TextUtils.isEmpty(shareText)) {
            isWebShare = true;

            if (shareMedia != null && !shareMedia.isUrlMedia()) {
                SocializeLog.error("",
                        "#####无FB客户端的情况下，FB仅仅支持纯文本、图文(url图片)分享");
            }
        }

        return isWebShare;
    }

    /**
     * Photo content needs image media and no text; any text makes link content; other media only
     * log a warning and leave fbShareContent unset.
     */
    private void buildContent() {
        if (TextUtils.isEmpty(shareText) && shareMedia != null
                && shareMedia instanceof UMImage) {
            buildPhotoContent();
        } else if (!TextUtils.isEmpty(shareText)) {
            buildLinkContent();

            if (shareMedia != null && !shareMedia.isUrlMedia() && !isClientInstalled())
                SocializeLog.warn("",
                        "在无客户端的情况下，FB不支持本地图片的图文分享");
        } else {
            if (shareMedia != null && shareMedia instanceof UMusic) {
                SocializeLog.warn("", "FB 目前不支持音乐分享");
            } else if (shareMedia != null && shareMedia instanceof UMVideo) {
                SocializeLog.warn("", "FB 目前不支持视频分享");
            } else {
                SocializeLog.error("",
                        "### FB 目前仅仅支持图片、文本、图文分享...");
            }

        }
    }

    private void buildPhotoContent() {
        final UMImage umImage = (UMImage) shareMedia;
        SharePhoto photo;
        // Local images go by file URI; URL images are downloaded and scaled to at most half the
        // screen.
        if (!umImage.isUrlMedia()) {
            photo = new SharePhoto.Builder().setImageUrl(
                    Uri.fromFile(new File(umImage.getLocalPath()))).build();
        } else {
            Point point = getScreenCenter();
            Bitmap bitmap = BitmapUtils.loadBitmap(umImage.toUrl(),
                    point.x,
                    point.y);
            photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        }

        fbShareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
    }

    private void buildLinkContent() {
        ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();

        linkBuilder.c(shareText);

        if (!TextUtils.isEmpty(shareTitle))
            linkBuilder.d(shareTitle);

        if (!TextUtils.isEmpty(targetUrl))
            linkBuilder.a(Uri.parse(targetUrl));
        else
            SocializeLog.info("", "###请设置targetUrl");

        // Any media here is cast to UMImage, so non-image media with text would throw.
        if (shareMedia != null) {
            UMImage umImage = (UMImage) shareMedia;
            linkBuilder.b(umImage.isUrlMedia() ? Uri.parse(umImage.toUrl())
                    : Uri.fromFile(new File(umImage.getLocalPath())));
        }

        fbShareContent = linkBuilder.build();
    }

    private Point getScreenCenter() {
        Point point = new Point();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Half the screen size, e.g. 1080 by 1920 gives 540 by 960.
        point.x = displayMetrics.widthPixels / 2;
        point.y = displayMetrics.heightPixels / 2;
        return point;
    }

    private void loadFromContent() {
        if (shareMedia instanceof FaceBookShareContent) {
            FaceBookShareContent fbContent = (FaceBookShareContent) shareMedia;
            shareText = fbContent.getShareText();
            shareMedia = fbContent.getShareMedia();
            targetUrl = fbContent.getTargetUrl();
            shareTitle = fbContent.getTitle();
        }
    }

    @Override
    protected void sendReport(boolean state) {
        // shareContent must have been set by an earlier share call, or this throws.
        if (shareContent.entity != null) {
            ShareInfoLogger.logShare(context, shareContent.entity, shareText, shareMedia,
                    "qq");
        }
    }

    @Override
    public int getRequestCode() {
        return 64206;
    }
}
