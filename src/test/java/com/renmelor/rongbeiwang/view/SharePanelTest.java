/*
 * Checks the share panel opened from the invite-friends and BKActivity screens. panel clicks a
 * screen's share button and returns Robolectric's latest popup, which must be showing. A platform
 * button posts the share content the screen filled in and toasts the result. Copy link puts the
 * link for the panel's type on the clipboard. Renren shares through its installed client's sign-in
 * once an authenticator is registered.
 */
package com.renmelor.rongbeiwang.view;

import android.accounts.AccountManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.ui.BKActivity;
import com.renmelor.rongbeiwang.ui.InviteFriendsActivity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.garreno.rennsdk.oauth.RenrenAccountManagerTest.TYPE;
import static com.garreno.rennsdk.oauth.RenrenAccountManagerTest.answer;
import static com.garreno.rennsdk.oauth.RenrenAccountManagerTest.installRenren;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel as invite friends and the shell draw open it: a platform button, Renren's sign-in, copy link. */
public class SharePanelTest extends ServerTest {

    private InviteFriendsActivity invite() throws Exception {
        logOn();
        final InviteFriendsActivity act = open(InviteFriendsActivity.class);
        // The invite code comes from the server, and the panel is opened only after it is shown.
        await(() -> ((TextView) act.findViewById(R.id.invitefriends_invitecode)).getText().length() > 0);
        return act;
    }

    private static PopupWindow panel(android.app.Activity act, int button) {
        act.findViewById(button).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aPlatformButtonPostsTheScreensShareAndTellsTheResult() throws Exception {
        PopupWindow panel = panel(invite(), R.id.invitefriend_share);
        // The share content is read from the social service's entity: a title, text that contains
        // the target URL, and an image.
        SocializeEntity share = UMServiceFactory.getUMSocialService("com.umeng.share").getEntity();
        assertEquals("送你60元，一起来赚钱！", share.getTitle());
        assertTrue(share.getShareText().contains(share.getTargetUrl()));
        assertTrue(share.getShareMedia() instanceof UMImage);
        panel.getContentView().findViewById(R.id.wechat).performClick();
        awaitToast("weixin平台分享成功");
        // After a platform share the panel closes itself.
        assertFalse(panel.isShowing());
    }

    @Test
    public void copyLinkCopiesTheLinkOfThePanelsType() throws Exception {
        PopupWindow panel = panel(open(BKActivity.class), R.id.butBKShare); // type 1: the app's download page
        panel.getContentView().findViewById(R.id.copyUrl).performClick();
        awaitToast("分享链接已复制到粘贴板");
        assertEquals(System.getProperty("rongbeiwang.server") + "/Common/appdown", clipboard());
        assertFalse(panel.isShowing());
    }

    @Test
    public void renrenSignsInThroughTheRenrenClientWhenInstalled() throws Exception {
        InviteFriendsActivity act = invite();
        // Before the Renren client is installed, the share succeeds without it.
        panel(act, R.id.invitefriend_share).getContentView().findViewById(R.id.renren).performClick();
        awaitToast("renren平台分享成功");
        // installRenren, answer and TYPE come from the Renren account manager tests.
        installRenren(act, 5090300, "5.9.3");
        panel(act, R.id.invitefriend_share).getContentView().findViewById(R.id.renren).performClick();
        answer(act, null); // the client has no authenticator yet; the account it made is used next
        awaitToast("renren平台分享失败");
        // Once the authenticator type is registered, sign-in goes through the client. The panel
        // stays open until answer delivers a token.
        shadowOf(AccountManager.get(act)).addAuthenticator(TYPE);
        PopupWindow panel = panel(act, R.id.invitefriend_share);
        panel.getContentView().findViewById(R.id.renren).performClick();
        assertTrue(panel.isShowing());
        answer(act, "{\"access_token\":\"tok-1\",\"expires\":\"2592000\"}");
        // Waiting for the panel to close before reading the latest toast ensures that the success
        // toast is read, not the earlier failure.
        await(() -> !panel.isShowing());
        assertEquals("renren平台分享成功", ShadowToast.getTextOfLatestToast());
    }
}
