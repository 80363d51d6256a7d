/*
 * Drives the gesture lock and log-on password screens by sending touch events to LockPatternView.
 * draw turns cell numbers into finger positions at the cells' centres and runs the main looper,
 * later moves the looper's clock for the delays the screens wait on, and follow checks and starts
 * the screen an intent names. Tests chain screens the way the app does: the settings switch opens
 * setup for a result, verification leads on to a new gesture, and log-on goes to setup or unlock
 * depending on whether a pattern is saved in the application's LockPatternUtils.
 */
package com.renmelor.rongbeiwang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.base.MyApplication;
import com.renmelor.rongbeiwang.lockpattern.LockPatternUtils;
import com.renmelor.rongbeiwang.lockpattern.view.LockPatternView;
import com.renmelor.rongbeiwang.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gesture lock and the password settings: MorePwdActivity's switch, gesture setup
 * (MoreChangGestureNew), verification with its lockout (MoreChangGesture), the gesture at start
 * and the change of the log-on password (MoreChangePwd), all driven by touches on LockPatternView.
 */
public class GestureTest extends ServerTest {

    /** An L: down the left column, then along the bottom row. */
    private static final int[] L = {0, 3, 6, 7, 8};

    private static LockPatternUtils lock() {
        return MyApplication.getInstance().getLockPatternUtils();
    }

    private static List<LockPatternView.Cell> cells(int... ids) {
        List<LockPatternView.Cell> list = new ArrayList<LockPatternView.Cell>();
        for (int id : ids) {
            // Id 7 becomes row 2, column 1, the middle of the bottom row.
            list.add(LockPatternView.Cell.of(id / 3, id % 3));
        }
        return list;
    }

    /** Draws the cells (row * 3 + column) with a finger: down on the first, moves, up on the last. */
    private static void draw(Activity activity, int viewId, int... ids) {
        LockPatternView view = (LockPatternView) activity.findViewById(viewId);
        // The view must be laid out, or every touch would land on a zero-sized grid.
        assertTrue(view.getWidth() > 0);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f, x = 0, y = 0;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ids.length; i++) {
            // For a 300 by 300 view, cell 7 is touched at x = (1 + 0.5) × 100 = 150, y = (2 + 0.5)
            // × 100 = 250.
            x = (ids[i] % 3 + 0.5f) * w;
            y = (ids[i] / 3 + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event repeats the last position, ending the pattern on its last cell.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the view's listeners posted, so the screen's text
        // is current when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the screen an activity asked for, and hands its result back. */
    private static <T extends Activity> T follow(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void lockSwitchSetsGestureByDrawingTwiceAndClearsIt() throws Exception {
        logOn();
        ActivityController<MorePwdActivity> pwd = Robolectric.buildActivity(MorePwdActivity.class).setup();
        MorePwdActivity screen = pwd.get();
        assertFalse(screen.lockSwitch.isChecked());
        assertEquals(android.view.View.GONE, screen.changeLockLayout.getVisibility());

        screen.lockSwitch.performClick();
        // The switch asks for setup with a result, so the intent is taken from the
        // started-for-result record.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        MoreChangGestureNew setup = follow(asked, MoreChangGestureNew.class);
        assertEquals("绘制解锁图案", text(setup, R.id.texChangNew));
        draw(setup, R.id.lockChangNew, L);
        assertEquals("再次绘制图案进行确认", text(setup, R.id.texChangNew));
        // A second passes before the confirmation, letting any delayed reset of the first drawing
        // run.
        later(1);
        draw(setup, R.id.lockChangNew, L);
        assertTrue(setup.isFinishing());
        // Result code 13 is what the settings screen is handed back below to turn the switch on.
        assertEquals(13, shadowOf(setup).getResultCode());
        assertTrue(lock().checkPattern(cells(L)));

        shadowOf(screen).receiveResult(asked, 13, null);
        assertTrue(screen.lockSwitch.isChecked());
        assertEquals(android.view.View.VISIBLE, screen.changeLockLayout.getVisibility());
        // A new screen shows the saved state; switching it off clears the gesture.
        MorePwdActivity again = open(MorePwdActivity.class);
        assertTrue(again.lockSwitch.isChecked());
        // Switching off clears the saved pattern straight away and hides the change row.
        again.lockSwitch.performClick();
        assertFalse(lock().savedPatternExists());
        assertEquals(android.view.View.GONE, again.changeLockLayout.getVisibility());
    }

    @Test
    public void setupRefusesTooShortAndDifferentConfirmationAndCancelKeepsSwitchOff() throws Exception {
        // No log-on happens here; setup still opens from the switch.
        MorePwdActivity screen = open(MorePwdActivity.class);
        screen.lockSwitch.performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        MoreChangGestureNew setup = follow(asked, MoreChangGestureNew.class);
        // Three cells are below the four-cell minimum, so no first pattern is kept.
        draw(setup, R.id.lockChangNew, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(setup, R.id.texChangNew));
        later(1);
        draw(setup, R.id.lockChangNew, L);
        later(1);
        // The confirmation differs from L, so the screen stays open and nothing is saved.
        draw(setup, R.id.lockChangNew, 2, 5, 8, 7);
        assertEquals("与上次绘制的不一致，请重新绘制", text(setup, R.id.texChangNew));
        assertFalse(setup.isFinishing());
        // Cancel starts over: the next pattern is a new first one.
        setup.findViewById(R.id.lockChangCancel).performClick();
        draw(setup, R.id.lockChangNew, 2, 5, 8, 7);
        assertEquals("再次绘制图案进行确认", text(setup, R.id.texChangNew));
        assertFalse(lock().savedPatternExists());

        setup.finish();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertFalse(screen.lockSwitch.isChecked());
    }

    @Test
    public void patternViewFillsSkippedCellsAndKeepsPatternInSavedState() {
        MoreChangGestureNew setup = open(MoreChangGestureNew.class);
        // Each jump passes over a middle cell: 0 to 2 over 1, 2 to 8 over 5, 8 to 6 over 7, so
        // seven cells are recorded.
        draw(setup, R.id.lockChangNew, 0, 2, 8, 6);
        assertEquals(cells(0, 1, 2, 5, 8, 7, 6), setup.pattern);
        SparseArray<Parcelable> state = new SparseArray<Parcelable>();
        setup.patternView.saveHierarchyState(state);
        // The saved state goes through a Parcel and back through SavedState.CREATOR, as it would
        // when the system stores it.
        Parcel parcel = Parcel.obtain();
        state.valueAt(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        state.setValueAt(0, LockPatternView.SavedState.CREATOR.createFromParcel(parcel));
        // Clearing first shows that the restored state alone brings the pattern back.
        setup.patternView.clearPattern();
        setup.patternView.restoreHierarchyState(state);
        // Lifting the finger hands the restored pattern on as the confirmation.
        setup.patternView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(lock().checkPattern(cells(0, 1, 2, 5, 8, 7, 6)));
    }

    @Test
    public void rightGestureGoesOnToNewGesture() throws Exception {
        lock().saveLockPattern(cells(L));
        MorePwdActivity screen = open(MorePwdActivity.class);
        screen.changeLockLayout.performClick();
        MoreChangGesture verify = follow(shadowOf(screen).getNextStartedActivity(), MoreChangGesture.class);
        // A three-cell attempt is refused as too short; the right L then finishes and opens setup.
        draw(verify, R.id.lockChangG, 0, 1, 2);
        assertEquals("输入长度不够\n请重试", text(verify, R.id.texChangG));
        draw(verify, R.id.lockChangG, L);
        assertTrue(verify.isFinishing());
        follow(shadowOf(verify).getNextStartedActivity(), MoreChangGestureNew.class);
    }

    @Test
    public void fiveWrongGesturesLockFor30Seconds() throws Exception {
        lock().saveLockPattern(cells(L));
        MoreChangGesture verify = open(MoreChangGesture.class);
        for (int i = 1; i <= 4; i++) {
            draw(verify, R.id.lockChangG, 2, 5, 8, 7);
            // Tries remaining after the i-th wrong pattern are 5 - i, so 4 after the first and 1
            // after the fourth.
            assertEquals("密码错误\n还可以再输入" + (5 - i) + "次", text(verify, R.id.texChangG));
            later(2);
        }
        // The fifth wrong pattern starts the lock, so the right L drawn straight after is not
        // accepted.
        draw(verify, R.id.lockChangG, 2, 5, 8, 7);
        draw(verify, R.id.lockChangG, L);
        later(2);
        // Two seconds into the lock the countdown reads 29 seconds.
        assertEquals("您已5次输错密码\n29 秒后重试", text(verify, R.id.texChangG));
        draw(verify, R.id.lockChangG, L);
        later(20);
        // About 22 seconds in, the lock still holds and the right pattern is ignored.
        draw(verify, R.id.lockChangG, L);
        assertFalse(verify.isFinishing());
        later(11);
        // After 11 more seconds, about 33 in total, the 30-second lock is over and L unlocks.
        draw(verify, R.id.lockChangG, L);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void startSendsUserWithGestureToUnlock() throws Exception {
        lock().saveLockPattern(cells(L));
        // With a saved pattern, the welcome screen leads to the unlock screen, and unlocking opens
        // MainActivity.
        MoreChangGesture unlock = follow(awaitStarted(StartFlowTest.welcome()), MoreChangGesture.class);
        draw(unlock, R.id.lockChangG, L);
        assertTrue(unlock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }

    private MoreChangePwd changePassword(String old, String fresh, String confirm) {
        // Each call logs on again before opening a fresh password screen.
        logOn();
        MoreChangePwd screen = open(MoreChangePwd.class);
        ((EditText) screen.findViewById(R.id.edtInputOld)).setText(old);
        ((EditText) screen.findViewById(R.id.edtInputNew1)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edtInputNew2)).setText(confirm);
        screen.findViewById(R.id.butChange).performClick();
        return screen;
    }

    @Test
    public void changedPasswordClearsUserAndGestureThenLogsOnWithNew() throws Exception {
        lock().saveLockPattern(cells(L));
        MoreChangePwd screen = changePassword(PASSWORD, "abcdef1", "abcdef1");
        awaitToast("密码修改成功，请重新登录");
        assertTrue(screen.isFinishing());
        // Result code 11 comes with the stored user id emptied and the pattern gone; logging on
        // again with the new password leads to gesture setup, since no pattern is left, and stores
        // the user id again.
        assertEquals(11, shadowOf(screen).getResultCode());
        assertEquals("", SPUtils.get(screen, "RONGBEIWANG_APP_CONTENT_3", ""));
        assertFalse(lock().savedPatternExists());
        LogonAndSignAct logon = follow(shadowOf(screen).getNextStartedActivity(), LogonAndSignAct.class);
        follow(logOnWithForm(logon, "abcdef1"), MoreChangGestureNew.class);
        assertEquals(USER_ID, SPUtils.get(logon, "RONGBEIWANG_APP_CONTENT_3", ""));
    }

    /** Logs on with LogonAndSignAct's form and returns the screen it goes on to. */
    private static Intent logOnWithForm(LogonAndSignAct logon, String password) throws Exception {
        LogonAndSignTest.logOnWith(logon, PHONE, password);
        return awaitStarted(logon);
    }

    @Test
    public void logOnFromGuideWithoutGestureSetsOneThenOpensApp() throws Exception {
        GuideActivity guide = open(GuideActivity.class);
        guide.findViewById(R.id.butGuideLogon).performClick();
        LogonAndSignAct logon = follow(shadowOf(guide).getNextStartedActivity(), LogonAndSignAct.class);
        MoreChangGestureNew setup = follow(logOnWithForm(logon, PASSWORD), MoreChangGestureNew.class);
        // Running the looper lets the guide screen finish after log-on has moved on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        draw(setup, R.id.lockChangNew, L);
        later(1);
        draw(setup, R.id.lockChangNew, L);
        assertTrue(lock().checkPattern(cells(L)));
        follow(shadowOf(setup).getNextStartedActivity(), MainActivity.class);
        assertEquals(USER_ID, SPUtils.get(setup, "RONGBEIWANG_APP_CONTENT_3", ""));
    }

    @Test
    public void logOnFromMoreTabWithGestureUnlocksBackIntoApp() throws Exception {
        lock().saveLockPattern(cells(L));
        MoreChangGesture unlock = follow(logOnWithForm(open(LogonAndSignAct.class), PASSWORD), MoreChangGesture.class);
        // MainActivity, whose More tab opened the log-on, lies below.
        shadowOf(unlock).setIsTaskRoot(false);
        draw(unlock, R.id.lockChangG, L);
        assertTrue(unlock.isFinishing());
        // No new screen is started; unlocking just finishes.
        assertNull(shadowOf(unlock).getNextStartedActivity());
    }

    @Test
    public void passwordChangeRefusesBadInputAndWrongOldPassword() throws Exception {
        changePassword(PASSWORD, "abc", "abc");
        awaitToast("密码长度为6~16字符");
        changePassword(PASSWORD, "abcdef1", "abcdef2");
        awaitToast("两次输入的新密码不相同");
        // A wrong old password keeps the screen open and the stored user id in place.
        MoreChangePwd screen = changePassword("wrong1", "abcdef1", "abcdef1");
        awaitToast("原密码错误");
        assertFalse(screen.isFinishing());
        assertEquals(USER_ID, SPUtils.get(screen, "RONGBEIWANG_APP_CONTENT_3", ""));
    }
}
