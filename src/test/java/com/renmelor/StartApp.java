/*
 * Runs the app like a person tapping through it. Each activity that the previous one starts is
 * built, its current tab is shown, and the screen is saved. settle then runs the looper until the
 * screen starts another one; if it starts none, tapOn makes up to eight taps, each followed by
 * another settle. The walk ends after twelve screens or when a screen starts nothing. The fields
 * are shared across all screens: shot numbers the files, lastDialog keeps a dialog from being
 * saved twice, and tabScreens with shownTab track the tab activities.
 */
package com.renmelor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the local server, then runs the
 * app from the manifest's launcher activity through its own flow, the way a person taps through it.
 * Each screen (and dialog) that comes to the front is printed and saved as a PNG under target/screens/.
 * At the end it prints the session that the app's tracker (com.jalravia.core) keeps in its preferences.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative path, so it resolves against the working directory the test runs in.
     */
    private final File screens = new File("target/screens");
    /**
     * Counter for the two-digit prefix that keeps the saved files in the order they were shown.
     */
    private int shot;
    private Dialog lastDialog;
    /**
     * Tab activity controllers keyed by tab tag, so a tab shown again resumes the same activity
     * rather than building a new one.
     */
    private final Map<String, ActivityController<? extends Activity>> tabScreens = new HashMap<>();
    private ActivityController<? extends Activity> shownTab;

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; the real port is read back below.
        LocalServer server = LocalServer.start(0);
        // Boolean.getBoolean is true only when the system property start.maintain is "true".
        server.setMaintain(Boolean.getBoolean("start.maintain"));
        if (System.getProperty("start.version") != null) {
            server.setVersion(System.getProperty("start.version"));
        }
        System.setProperty("rongbeiwang.server", "http://127.0.0.1:" + server.getPort());
        screens.mkdirs();

        // The launcher intent is limited to the app's package, so only the manifest's own launcher
        // activity matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Takes the first match; an empty list throws IndexOutOfBoundsException here.
        Intent next = launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        List<String> seen = new ArrayList<String>();
        // Stops after twelve screens, so a loop between screens still ends.
        while (next != null && seen.size() < 12) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            seen.add(type.getSimpleName());
            showTab(activity);
            save(activity, type.getSimpleName());
            next = settle(activity);
            // At most eight taps per screen; the loop also stops when the screen finishes or tapOn
            // finds nothing left to tap.
            for (int step = 0; next == null && step < 8 && !activity.isFinishing(); step++) {
                if (!tapOn(activity)) {
                    break;
                }
                next = settle(activity);
            }
        }
        System.out.println("screens: " + seen);
        if (shownTab != null) {
            shownTab.pause(); // leaving the app ends the tracker's page
        }
        Thread.sleep(200); // the tracker writes its session on its own thread
        System.out.println("tracker: " + RuntimeEnvironment.getApplication().getSharedPreferences("talkingdata_file_prefence", 0).getAll());
        server.stop();
    }

    /** Lets the screen run (its requests, animations and timers) until it starts another one. */
    private Intent settle(Activity activity) throws Exception {
        // Up to 60 rounds: the real 50 ms sleep lets the server's threads answer, and the looper
        // advances 100 ms of virtual time for timers and animations, about 3 s real and 6 s
        // virtual in all.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Saves each newly shown dialog once; lastDialog stops the same dialog from being
            // saved on every round.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                save(dialog.getWindow().getDecorView(), "dialog on " + activity.getClass().getSimpleName());
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no class to build, so it is skipped and the
            // waiting goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** A person's next tap: the next tab, the next pager page, else the last button shown. */
    private boolean tapOn(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<RadioButton> tabs = all(root, RadioButton.class);
        for (RadioButton tab : tabs) {
            // The "seen" tag marks a tab already tapped, so each tab is visited once.
            if (!tab.isChecked() && tab.getTag() == null) {
                tab.setTag("seen");
                tab.performClick();
                showTab(activity);
                save(activity, activity.getClass().getSimpleName() + " tab " + (tabs.indexOf(tab) + 1));
                return true;
            }
        }
        // On a screen with tabs, once all have been visited, the pager and buttons are not tried.
        if (!tabs.isEmpty()) {
            return false;
        }
        ViewPager pager = find(root, ViewPager.class);
        // Moves on only while a later page exists, e.g. item 2 of 3 moves to item 3, while item 3
        // of 3 falls through to the buttons.
        if (pager != null && pager.getAdapter() != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            save(activity, activity.getClass().getSimpleName() + " page " + (pager.getCurrentItem() + 1));
            return true;
        }
        List<Button> buttons = all(root, Button.class);
        // Walks from the end, so the last shown, untagged button in depth-first order is tapped
        // first.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            if (buttons.get(i).isShown() && buttons.get(i).getTag() == null) {
                buttons.get(i).setTag("seen");
                buttons.get(i).performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Robolectric's TabHost keeps a tab's intent without starting it (and its LocalActivityManager
     * cannot launch one), so the current tab's activity is run here and its window put into the
     * tab content, as TabHost does on a device: the tab left is paused, a tab shown again resumed.
     */
    private void showTab(Activity activity) throws Exception {
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Screens without a TabHost, or with no current tab, have nothing to show.
        if (host == null || host.getCurrentTabTag() == null) {
            return;
        }
        if (shownTab != null) {
            shownTab.pause();
        }
        shownTab = tabScreens.get(host.getCurrentTabTag());
        if (shownTab == null) {
            Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Resume is called below for new and cached tabs alike, so it is left out here.
            shownTab = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
            tabScreens.put(host.getCurrentTabTag(), shownTab);
        }
        shownTab.resume();
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.tabcontent);
        // Only the current tab's window stays in the tab content, so the saved image shows that
        // tab alone.
        content.removeAllViews();
        content.addView(shownTab.get().getWindow().getDecorView());
        // 20 rounds of a 50 ms sleep and 100 ms of looper time give the tab's requests time to
        // finish before the screen is saved.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    private void save(View view, String name) throws Exception {
        System.out.println("screen: " + name);
        // A view not yet laid out cannot back a bitmap; its name is still printed.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // E.g. the third image named "BanksActivity tab 2" becomes 03-BanksActivity-tab-2.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        List<T> found = all(view, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Only views that are shown count; the children are still searched, but a hidden group's
        // children fail isShown as well.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
