package com.jalravia.core;

import android.os.Handler;

import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.ui.GuideActivity;
import com.renmelor.rongbeiwang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens' page calls (through the TalkingData stand-in) keep the session in PrefsStore. The
 * store is read through its getters: it keeps the file of the first test's Context, as statics
 * outlive a Robolectric test.
 */
public class TrackerTest extends ServerTest {

    /** Waits until the SessionManager thread has handled every call made so far. */
    static void awaitTracker() throws Exception {
        Field field = SessionManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) field.get(null)).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void screensRecordASessionThatStopEnds() throws Exception {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        Tracker.stop();
        awaitTracker();
        assertTrue(PrefsStore.isActivated() && PrefsStore.isActiveSent());

        long opened = System.currentTimeMillis();
        guide.pause().resume();
        awaitTracker();
        String id = PrefsStore.getSessionId();
        long start = PrefsStore.getSessionStart();
        assertTrue(start >= opened);
        assertEquals(0, PrefsStore.getSessionEnd());
        assertEquals(0, PrefsStore.getDuration());

        guide.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
        awaitTracker();
        assertEquals(id, PrefsStore.getSessionId());
        assertEquals(start, PrefsStore.getSessionStart());
        assertTrue(PrefsStore.getSessionEnd() >= start);
        assertEquals(PrefsStore.getSessionEnd() - start, PrefsStore.getDuration());

        Tracker.stop();
        main.resume();
        awaitTracker();
        String next = PrefsStore.getSessionId();
        assertNotEquals(id, next);
        // A page that starts while one of this run is open (MainActivity's first tab) continues its session.
        guide.resume();
        awaitTracker();
        assertEquals(next, PrefsStore.getSessionId());
    }
}
