/*
 * Robolectric tests of RenrenAccountManager's log-in through Android's AccountManager. Each test
 * installs a fake Renren package and calls login with a callback that appends each outcome to
 * results. The test then plays the Renren client: answer completes the pending addAccount request
 * held in ShadowAccountManager's static pendingAddFuture, and fail makes it throw. A successful
 * log-in takes two addAccount rounds: the first makes the account, and the second, sent with
 * API_VERSION and that account, brings back a JSON token that the manager's getters then expose.
 */
package com.garreno.rennsdk.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Log-in through the installed Renren client's account, as the Renren handler of the share panel uses it. */
@RunWith(RobolectricTestRunner.class)
public class RenrenAccountManagerTest {

    /**
     * Account type the first test registers as an authenticator and that answer gives the client's
     * account.
     */
    public static final String TYPE = "com.renren.renren_account_manager";

    /** Installs the Renren phone client with this version. */
    public static void installRenren(Activity activity, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.renren.mobile.android";
        info.versionCode = versionCode;
        info.versionName = versionName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The Renren client answers the pending addAccount for its account "renren-user", with this token if given. */
    public static void answer(Activity activity, String token) {
        // Reads the future of the latest addAccount call by reflection; writing KEY_AUTHTOKEN into
        // its result bundle before the account is added makes the token part of that answer.
        Object pending = ReflectionHelpers.getStaticField(ShadowAccountManager.class, "pendingAddFuture");
        if (token != null) {
            ReflectionHelpers.<Bundle>getField(pending, "resultBundle").putString(AccountManager.KEY_AUTHTOKEN, token);
        }
        // Adding the account completes the pending request; leave this step out and the manager's
        // callback never runs.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("renren-user", TYPE));
        // Runs the callback posted to the main looper, so the manager has handled the answer
        // before answer returns.
        shadowMainLooper().idle();
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds a Boolean isHD for each success and a LoginError for each failure, in call order, so
     * toString checks both order and kind.
     */
    private final List<Object> results = new ArrayList<>();
    private final RenrenAccountManager.LoginCallback callback = new RenrenAccountManager.LoginCallback() {
        public void onLoginSuccess(boolean isHD) { results.add(isHD); }
        public void onLoginError(RenrenAccountManager.LoginError error) { results.add(error); }
    };

    private RenrenAccountManager manager() {
        // "mac" is what getTokenType returns after the first test's log-in.
        return new RenrenAccountManager(activity, "client-1", "publish_share", null, "mac");
    }

    /** The client's pending answer fails with this exception. */
    private static void fail(Exception error) {
        // Instead of completing the request, hands its callback a proxy future whose every method
        // throws error, so getResult raises the given exception as is.
        Object pending = ReflectionHelpers.getStaticField(ShadowAccountManager.class, "pendingAddFuture");
        AccountManagerCallback<Bundle> cb = ReflectionHelpers.getField(pending, "callback");
        cb.run((AccountManagerFuture<Bundle>) Proxy.newProxyInstance(RenrenAccountManagerTest.class.getClassLoader(),
                new Class<?>[] { AccountManagerFuture.class }, (p, m, a) -> { throw error; }));
    }

    @Test
    public void logInWithTheClientsAccountGivesTheToken() {
        installRenren(activity, 5090300, "5.9.3");
        shadowOf(AccountManager.get(activity)).addAuthenticator(TYPE);
        RenrenAccountManager manager = manager();
        // No account of TYPE exists before the client answers.
        assertArrayEquals(new String[0], manager.getAccountNames());
        assertTrue(manager.login(callback));
        // The manager's first request is answered without a token.
        answer(activity, null); // the client makes its account, then is asked for the token
        assertArrayEquals(new String[] { "renren-user" }, manager.getAccountNames());
        // Consumes the first request's options so that the next call returns those of the second
        // request.
        shadowOf(AccountManager.get(activity)).getNextAddAccountOptions();
        Bundle options = shadowOf(AccountManager.get(activity)).getNextAddAccountOptions();
        // The second request carries API_VERSION "2.0" and the account that was just made.
        assertEquals("2.0 renren-user", options.getString("API_VERSION") + " "
                + options.<Account>getParcelable("key_for_fix_4_0_bug_account").name);
        answer(activity, "{\"access_token\":\"tok-1\",\"expires\":\"2592000\",\"mac_key\":\"k1\","
                + "\"mac_algorithm\":\"hmac-sha-1\",\"scope\":\"publish_share\"}");
        // One success, with isHD false because the phone client was used.
        assertEquals("[false]", results.toString());
        assertEquals("tok-1 publish_share 2592000 mac k1 hmac-sha-1", manager.getAccessToken() + " " + manager.getScope()
                + " " + manager.getExpires() + " " + manager.getTokenType() + " " + manager.getMacKey() + " "
                + manager.getMacAlgorithm());
    }

    @Test
    public void logInNeedsARenrenClientOfVersionFive() {
        // With no Renren package installed, login returns false.
        assertFalse(manager().login(callback));
        installRenren(activity, 5090200, "5.9.2");
        assertFalse(manager().login(callback));
        // Version code 5090300 with the name "4.9" is also turned down, so the version name
        // counts, not the code alone.
        installRenren(activity, 5090300, "4.9");
        assertFalse(manager().login(callback));
        // A login that returns false reports nothing through the callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void thePadClientAloneLogsInWithItsHdAccount() {
        PackageInfo pad = new PackageInfo();
        pad.packageName = "com.renren.mobile.apad";
        pad.versionCode = 3000000;
        // Only the pad package is installed, with no version name, no authenticator and no
        // accounts.
        shadowOf(activity.getPackageManager()).installPackage(pad);
        RenrenAccountManager manager = manager();
        assertArrayEquals(new String[0], manager.getAccountNames());
        assertTrue(manager.login(callback));
    }

    @Test
    public void cancelledFailedAndUnreachableLogInsAreReported() {
        // The name "v5.9.3" is accepted despite its leading "v".
        installRenren(activity, 5090300, "v5.9.3");
        RenrenAccountManager manager = manager();
        manager.login(callback);
        fail(new OperationCanceledException());
        manager.login(callback);
        fail(new IOException("no network"));
        manager.login(callback);
        // No authenticator is added in this test, and answering without a token ends in
        // AUTHENTICATOR_EXCEPTION.
        answer(activity, null);
        assertEquals("[OPERATION_CANCELED, IO_EXCEPTION, AUTHENTICATOR_EXCEPTION]", results.toString());
    }
}
