package com.renmelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.rongbeiwang.tools.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: a fresh local server on a free port for each test, the app pointed at
 * it, and waits that run the main looper while the app's requests go over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** The user of the server's data file: an escrow account, balance, cards and records. */
    protected static final String PHONE = "13800000001", PASSWORD = "123456", USER_ID = "10001";

    protected LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start(0);
        System.setProperty("rongbeiwang.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met within 10 s", condition.call());
    }

    /** Waits for a toast with this text. */
    protected static void awaitToast(final String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the activity starts another screen, and returns its intent. */
    protected static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app's own record of a logged-on user, as LogonAndSignAct keeps it. */
    protected static void logOn() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_1", PHONE);
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_2", PASSWORD);
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_3", USER_ID);
        SPUtils.put(RuntimeEnvironment.getApplication(), "RONGBEIWANG_APP_CONTENT_4", 1);
        SPUtils.put(RuntimeEnvironment.getApplication(), "Isphonefirst", "0");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A finger drawn over the view from height fromY to toY. */
    protected static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Pulls the list, scrolled to its start, down to reload it, or, scrolled to its end, up for the next page. */
    protected static void pull(PullToRefreshListView view, boolean up) {
        float h = view.getHeight();
        for (int i = 0; i < view.getRefreshableView().getCount(); i++) {
            view.getRefreshableView().scrollListBy((int) (up ? h : -h));
        }
        drag(view, up ? h - 10 : 10, up ? 10 : h - 10);
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
