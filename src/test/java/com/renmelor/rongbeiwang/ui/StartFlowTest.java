/*
 * Runs the app's start path against the local server. welcome opens WelcomeAct and moves the main
 * looper past the splash so the server checks run. started and awaitDialog then tell which screen
 * or dialog came next. exits installs a security manager that turns System.exit into an exception,
 * so a test can see that an action would end the process without the JVM stopping. The tests cover
 * poster order, maintenance, forced and suggested updates, version comparison, the poster and
 * guide screens, and the main tabs.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.service.UpdateService;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: WelcomeAct's checks and branches, the posters, the guide and the main tabs. */
public class StartFlowTest extends ServerTest {

    /** Opens WelcomeAct and lets its 2 s splash animation end, which starts the server checks. */
    static WelcomeAct welcome() {
        WelcomeAct welcome = open(WelcomeAct.class);
        // Idling 3 s of main-looper time gets past the 2 s animation, so its end callback has run
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    static String started(Activity from) throws Exception {
        return awaitStarted(from).getComponent().getClassName();
    }

    /** Waits for a new dialog showing this message. */
    static Dialog awaitDialog(final String message) throws Exception {
        // The wait ends only when the latest dialog is showing and carries exactly this message,
        // so an older or different dialog does not satisfy it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.texSelectMsg)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the action and tells whether it ended the process (System.exit, stopped here). */
    static boolean exits(Runnable action) {
        // checkPermission is left empty so every other permission check passes; only checkExit
        // throws, turning System.exit(status) into a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Removing the manager in finally restores normal exits whether the action returned or
            // threw.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void firstStartOfVersionShowsPostersThenMain() throws Exception {
        // The first start of a version goes to the posters and finishes WelcomeAct. A second start
        // on the same install goes straight to MainActivity, so the first start was remembered.
        WelcomeAct first = welcome();
        assertEquals(PosterActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), started(welcome()));
    }

    @Test
    public void maintenanceShowsDialogThatExits() throws Exception {
        server.setMaintain(true);
        WelcomeAct welcome = welcome();
        final Dialog dialog = awaitDialog("服务器正在维护升级，请您稍候使用！");
        assertTrue(exits(() -> dialog.findViewById(R.id.butSelectPositive).performClick()));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateStartsDownloadAndExits() throws Exception {
        // A server version far above the installed one forces the update. The positive button
        // starts UpdateService with the app name plus version and a download URL built on the
        // server address, then exits without opening any screen.
        server.setVersion("9.9.9");
        WelcomeAct welcome = welcome();
        final Dialog dialog = awaitDialog("有新版本可以下载啦！\n您需要下载新版本才能使用噢！");
        assertTrue(exits(() -> dialog.findViewById(R.id.butSelectPositive).performClick()));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("示例网9.9.9", service.getStringExtra("Key_App_Name"));
        assertEquals(System.getProperty("rongbeiwang.server") + "/download/app.apk", service.getStringExtra("Key_Down_Url"));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void suggestedUpdatePutOffIsRemembered() throws Exception {
        server.setVersion("1.0.5");
        WelcomeAct welcome = welcome();
        Dialog dialog = awaitDialog("发现新版本：1.0.5，是否进行更新？");
        // Cancelling stores the offered version under suggeUpdate. At the next start the same
        // version is offered, so no new dialog appears, and the latest dialog is still this one.
        dialog.findViewById(R.id.butSelectCancel).performClick();
        assertEquals("1.0.5", SPUtils.get(welcome, "suggeUpdate", ""));
        assertEquals(PosterActivity.class.getName(), started(welcome));
        // the next start does not ask again
        assertEquals(MainActivity.class.getName(), started(welcome()));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionsCompareNumberByNumberAndABadReplyGoesOn() throws Exception {
        server.setVersion("0.10.1"); // older than the installed 1.0.0
        // Compared number by number, 0.10.1 loses at the first number (0 against 1), so no dialog
        // appears. In the next step, 1.1 wins at the second number (1 against 0).
        assertEquals(PosterActivity.class.getName(), started(welcome()));
        server.setVersion("1.1");
        welcome();
        awaitDialog("发现新版本：1.1，是否进行更新？");
        WelcomeAct welcome = open(WelcomeAct.class);
        // A hand-built version reply whose data is null is sent straight to WelcomeAct's handler.
        // The start still goes on to MainActivity instead of stopping.
        android.os.Message m = welcome.handler.obtainMessage(WelcomeAct.versionRequestCode);
        m.getData().putString("successMsg", "{\"code\":1,\"msg\":\"\",\"data\":null}");
        m.sendToTarget();
        assertEquals(MainActivity.class.getName(), started(welcome));
    }

    @Test
    public void posterPagesLeadToGuideAndLogonClosesPoster() throws Exception {
        PosterActivity poster = open(PosterActivity.class);
        ViewPager pager = (ViewPager) poster.findViewById(R.id.viewPagerPos);
        assertEquals(3, pager.getAdapter().getCount());
        // The button is clicked on the last of the 3 pages; idling first lets the page change
        // settle.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        poster.findViewById(R.id.butNow).performClick();
        assertEquals(GuideActivity.class.getName(), started(poster));
        // A broadcast with the action LogonActivity makes the poster screen finish itself, as it
        // does for the guide below.
        poster.sendBroadcast(new Intent("LogonActivity"));
        await(poster::isFinishing);
    }

    @Test
    public void guideButtonsOpenLogonRegisterAndProjects() throws Exception {
        GuideActivity guide = open(GuideActivity.class);
        guide.findViewById(R.id.butGuideLogon).performClick();
        assertEquals(LogonAndSignAct.class.getName(), started(guide));
        guide.findViewById(R.id.butGuideRegister).performClick();
        assertEquals(SignStep1Activity.class.getName(), started(guide));
        guide.findViewById(R.id.butGuideProject).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        guide.sendBroadcast(new Intent("LogonActivity"));
        await(guide::isFinishing);
    }

    @Test
    public void mainTabsSwitchAndBackTwiceExits() throws Exception {
        // Messages are switched off in both preferences before MainActivity opens, so the push
        // agent starts disabled.
        RuntimeEnvironment.getApplication().getSharedPreferences("Message", 0).edit().putBoolean("isOpenMsg", false).commit();
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFirstOpenMsg", false);
        final MainActivity main = open(MainActivity.class);
        assertFalse(PushAgent.getInstance(main).isEnabled());
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("ONE", tabs.getCurrentTabTag());
        // Buttons and tags line up by index, and the last click comes back to the first tab.
        int[] buttons = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0};
        String[] tags = {"TWO", "THREE", "FOUR", "ONE"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(tags[i], tabs.getCurrentTabTag());
        }

        // exitPressed is static and outlives other tests, so it is cleared to make the next back
        // press count as the first one.
        MainActivity.exitPressed = false;
        assertFalse(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(main.isFinishing());
        // A second back press while the flag is still set exits the process and finishes the
        // activity.
        assertTrue(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
        assertTrue(main.isFinishing());
    }
}
