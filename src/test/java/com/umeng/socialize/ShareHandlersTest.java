/*
 * Drives each of the seven platform handlers through UMSocialService.postShare on a Robolectric
 * activity, first without a usable client app and then with one, and checks the status the
 * listener hears, the toast shown and the intent the handler starts. registerHandlers builds a
 * fresh activity, initialises the handlers and fills the share content before every test. install
 * fakes a client package that answers ACTION_SEND, share posts one share and waits for its status,
 * and started pops the next activity launch Robolectric recorded. The Facebook case also checks
 * that its sign-in turns the device account into a profile.
 */
package com.umeng.socialize;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.FacebookPlatform;
import com.umeng.socialize.flickr.share.FlickrShareHandler;
import com.umeng.socialize.foursquare.share.FoursquareShareHandler;
import com.umeng.socialize.kakao.share.KakaoShare;
import com.umeng.socialize.line.handler.LineShareHandler;
import com.umeng.socialize.linkedin.handler.LinkedInShareHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.pinterest.handler.PinterestShareHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.umeng.socialize.bean.SHARE_MEDIA.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The share SDK's seven platform handlers as UMSocialService.postShare hands them a share, with and without their client app. */
public class ShareHandlersTest extends ServerTest {

    private Activity activity;
    /**
     * Kept so the Facebook test can call getPlatformInfo on the same instance that handled the
     * share.
     */
    private FacebookPlatform facebook;
    private UMSocialService service;
    /**
     * Statuses heard by the current share's listener; share clears it first, so index 0 belongs to
     * that share.
     */
    private final List<Integer> statuses = new ArrayList<>();

    @Before
    public void registerHandlers() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new KakaoShare(activity).init();
        new FlickrShareHandler(activity).init();
        new FoursquareShareHandler(activity).init();
        new LineShareHandler(activity).init();
        new LinkedInShareHandler(activity).init();
        // partner-1 comes back on the pin intent as EXTRA_PARTNER_ID.
        new PinterestShareHandler(activity, "partner-1").init();
        (facebook = new FacebookPlatform(activity)).init();
        service = UMServiceFactory.getUMSocialService("handlers");
        // The share text reappears as LinkedIn's EXTRA_TEXT and Pinterest's EXTRA_DESCRIPTION.
        service.setShareContent("share text");
        service.setTitle("title");
        // The target url reappears as Pinterest's EXTRA_URL.
        service.setTargetUrl("https://share.example/x");
        // A local drawable, so Pinterest gets no EXTRA_IMAGE until a test swaps in a remote url.
        service.setShareMedia(new UMImage(activity, R.drawable.applogo));
    }

    /** Installs the client app, with a share activity for images and text. */
    private void install(String pkg, int versionCode) {
        // install never removes a package, so later shares in the same test still see every client
        // installed earlier.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Lets a test install a Pinterest too old for Pin It (16) or new enough (17).
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
        // A share activity is registered under all three MIME types so the package resolves
        // whichever type a handler queries ACTION_SEND with.
        for (String type : new String[] { "image/*", "text/*", "*/*" }) {
            ResolveInfo share = new ResolveInfo();
            share.activityInfo = new android.content.pm.ActivityInfo();
            share.activityInfo.packageName = pkg;
            share.activityInfo.name = pkg + ".ShareActivity";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), share);
        }
    }

    /** Posts the share as the panel does and returns the status the listener hears. */
    private int share(SHARE_MEDIA platform) throws Exception {
        statuses.clear();
        service.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
            public void onStart() { }
            public void onComplete(SHARE_MEDIA p, int status, com.umeng.socialize.bean.SocializeEntity e) { statuses.add(status); }
        });
        // The listener may be called after postShare returns, so wait until it has heard a status.
        await(() -> !statuses.isEmpty());
        return statuses.get(0);
    }

    private static Intent started() {
        // getNextStartedActivity consumes the recorded launch, so each call gives the next one and
        // null means nothing was started since.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withoutItsClientEachHandlerSaysSoAndSendsNothing() throws Exception {
        // Installed first so Pinterest fails for its version, with its own toast text, rather than
        // for being absent.
        install("com.pinterest", 16); // too old for Pin It
        Object[][] cases = { { KAKAO, "请先安装Kakao客户端" }, { FLICKR, "请先安装Flickr客户端" },
                { FOURSQUARE, "请先安装Foursquare客户端" }, { LINE, "请先安装Line客户端" },
                { LINKEDIN, "请先安装LinkedIn客户端" }, { PINTEREST, "未安装Pinterest客户端" } };
        for (Object[] c : cases) {
            // 40002 is the failure status expected from every handler here; the platform name
            // labels a failing assertion.
            assertEquals(c[0].toString(), 40002, share((SHARE_MEDIA) c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        // Facebook shares on the web without its app, but there is then no Facebook account to post for.
        assertEquals(40002, share(FACEBOOK));
    }

    @Test
    public void withItsClientEachHandlerSendsTheShareToIt() throws Exception {
        String[][] clients = { { "kakao", "com.kakao.talk" }, { "flickr", "com.yahoo.mobile.client.android.flickr" },
                { "line", "jp.naver.line.android" } };
        for (String[] c : clients) {
            // Each client is installed just before its own share; the earlier ones stay installed.
            install(c[1], 1);
            assertEquals(c[0], 200, share(SHARE_MEDIA.fromName(c[0])));
            Intent sent = started();
            // Action and package are joined into one string so a mismatch shows both.
            assertEquals(Intent.ACTION_SEND + " " + c[1], sent.getAction() + " " + sent.getPackage());
            assertNotNull(c[0], sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        install("com.joelapenna.foursquared", 1);
        assertEquals(200, share(FOURSQUARE));
        // Foursquare starts a chooser, whose EXTRA_INTENT holds the ACTION_SEND aimed at the
        // client.
        Intent chooser = started();
        Intent foursquare = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.joelapenna.foursquared", foursquare.getPackage());
        assertNotNull(foursquare.getParcelableExtra(Intent.EXTRA_STREAM));
        install("com.linkedin.android", 1);
        assertEquals(200, share(LINKEDIN));
        Intent linkedIn = started();
        // LinkedIn is checked for the share text rather than a stream.
        assertEquals("com.linkedin.android share text", linkedIn.getPackage() + " " + linkedIn.getStringExtra(Intent.EXTRA_TEXT));
        install("com.pinterest", 17);
        assertEquals(200, share(PINTEREST));
        Intent pin = started();
        assertEquals("com.pinterest.action.PIN_IT partner-1 https://share.example/x share text", pin.getAction() + " "
                + pin.getStringExtra("com.pinterest.EXTRA_PARTNER_ID") + " " + pin.getStringExtra("com.pinterest.EXTRA_URL")
                + " " + pin.getStringExtra("com.pinterest.EXTRA_DESCRIPTION"));
        assertNotNull(pin.getParcelableExtra("com.pinterest.EXTRA_URI"));
        // Each pin carries only its own share's image: a remote one, then a local one, then none.
        service.setShareMedia(new UMImage(activity, "https://share.example/a.png"));
        assertEquals(200, share(PINTEREST));
        assertEquals("https://share.example/a.png", started().getStringExtra("com.pinterest.EXTRA_IMAGE"));
        service.setShareMedia(new UMImage(activity, R.drawable.applogo));
        assertEquals(200, share(PINTEREST));
        assertNull(started().getStringExtra("com.pinterest.EXTRA_IMAGE"));
        service.setShareMedia(null);
        // With no media the Pinterest share fails with 40002 and starts nothing, even with a new
        // enough client installed.
        assertEquals(40002, share(PINTEREST));
        assertNull(started());
        service.setShareMedia(new UMImage(activity, R.drawable.applogo));
        install("com.facebook.katana", 1);
        // The account type is the one LoginManager and ShareDialog look up; the account name
        // becomes the profile.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("Ann Lee", "com.facebook.auth.login"));
        // Succeeds now because ShareDialog falls back to the device account when there is no
        // current token.
        assertEquals(200, share(FACEBOOK));
        // Its sign-in: the Facebook account becomes the signed-in profile.
        final java.util.Map<?, ?>[] profile = new java.util.Map<?, ?>[1];
        facebook.getPlatformInfo((status, info) -> profile[0] = info);
        await(() -> profile[0] != null);
        // LoginManager splits "Ann Lee" into ["Ann", "Lee"]; with two parts there is no middle
        // name and the last part is the last name, so name, first_name and last_name join to "Ann
        // Lee Ann Lee".
        assertEquals("Ann Lee Ann Lee", profile[0].get("name") + " " + profile[0].get("first_name") + " " + profile[0].get("last_name"));
    }
}
