/*
 * Logs the user in through an installed phone or pad client by way of Android's AccountManager,
 * then keeps the token fields that come back. login checks the callback and picks an account type
 * with selectAccountType. addOrUseAccount then either asks AccountManager to create an account or
 * goes straight to addAccountWithInfo with the first existing one. AddAccountCallback and
 * UpdateCredentialsCallback both lead back into addAccountWithInfo. Its result reaches
 * AuthTokenCallback, which parses the token through handleAuthToken and calls onLoginSuccess.
 * Results are delivered through the Handler made in the constructor, and the token getters throw
 * until a token has been parsed.
 */
package com.garreno.rennsdk.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人客户端登录控制器
 * 
 */
public class RenrenAccountManager {

	 /**
	  * 人人客户端登录相关的登录回调类
	  * 
	  */
    public interface LoginCallback {
        /**
         * 登录成功后返回的回调函数
         * 
         * @param isHD
         *            true表示人人HD的登录，false表示人人Phone的登录
         */
        public void onLoginSuccess(boolean isHD);

        /**
         * 登录失败后返回的回调函数
         * 
         * @param error
         *            人人客户端登录失败错误码
         * 
         * @see LoginError
         */
        public void onLoginError(LoginError error);
    }

    /**
     * 人人客户端登录失败错误码
     * 
     */
    public enum LoginError {
        /**
         * OPERATION_CANCELED, AUTHENTICATOR_EXCEPTION and IO_EXCEPTION stand for
         * OperationCanceledException, AuthenticatorException and IOException, as thrown by
         * AccountManagerFuture.getResult in the three callbacks.
         */
        OPERATION_CANCELED, AUTHENTICATOR_EXCEPTION, IO_EXCEPTION
    }

    /**
     * Account type for the phone client; selectAccountType copies it or HD_ACCOUNT_TYPE into
     * accountType, and every AccountManager call below passes that field.
     */
    private static final String RENREN_ACCOUNT_TYPE = "com.renren.renren_account_manager";
    private static final String HD_ACCOUNT_TYPE = "com.renren.renren_account_manager_for_hd";
    /**
     * Marks an AuthenticatorException message as a request to verify an account again;
     * AuthTokenCallback takes the text after this prefix as the account name.
     */
    private static final String VERIFY_HEAD_PREFIX = "[ACCOUNT_VERIFY_HEAD]";
    /**
     * Keys of the request JSON built in addAccountWithInfo; token type, scope and client info are
     * only added when non-empty.
     */
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_CLIENT_INFO = "client_info";
    
    /**
     * Keys read from the token JSON in handleAuthToken: access token and expires are required, mac
     * key and mac algorithm are optional.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_MAC_ALGORITHM = "mac_algorithm";
    private static final String KEY_MAC_KEY = "mac_key";
    private static final String KEY_EXPIRES = "expires";
    private static final String KEY_PACKAGE_NAME = "package_name";
    /**
     * Option and result keys for the addAccount call: the first flags the request, the second
     * carries the chosen Account, and the third is where the token is looked for when
     * KEY_AUTHTOKEN is absent.
     */
    private static final String FIX_4_0_BUG_KEY = "key_for_fix_4_0_bug";
    private static final String FIX_4_0_BUG_ACCOUNT_KEY = "key_for_fix_4_0_bug_account";
    private static final String FIX_4_0_BUG_TOKEN_KEY = "key_for_fix_4_0_bug_token";

    /**
     * The phone client's versionCode must be strictly greater than this limit to qualify.
     */
    private static final String RENREN_APP_PACKAGE = "com.renren.mobile.android";
    private static final int RENREN_APP_VERSION_CODE_LIMIT = 5090200;
    /**
     * The pad client's versionCode must be at least this limit, an inclusive test unlike the phone
     * client's.
     */
    private static final String RENREN_PAD_PACKAGE = "com.renren.mobile.apad";
    private static final int PAD_VERSION_CODE_LIMIT = 3000000;
    // screen diagonal in inches above which the HD account is used
    private static final double SCREEN_SIZE_THRESHOLD = 5D;

    /**
     * These token fields start unset (null, or -1 for expires), so their getters throw until
     * handleAuthToken fills them after a successful login.
     */
    private String accessToken = null;
    private String scope = null;
    /**
     * Unlike the other token fields, tokenType comes from the constructor and is sent in the
     * request JSON when non-empty.
     */
    private String tokenType = null;
    private String macKey = null;
    private String macAlgorithm = null;
    private long expires = -1;

    /**
     * Null until selectAccountType picks a type; addOrUseAccount and every callback read it, so
     * selection must come first.
     */
    private String accountType = null;

    private String clientId;
    private String clientScope;
    private String clientInfo;
    /**
     * Set together with accountType and reported to onLoginSuccess.
     */
    private boolean isHd = false;

    private Activity activity;
    private AccountManager accountManager;
    private Handler handler;
    /**
     * Set by login just before addOrUseAccount starts the first request.
     */
    private LoginCallback loginCallback;

    /**
     * One callback object per step, reused for every request: account creation, token request and
     * credentials update.
     */
    private AddAccountCallback addCallback = new AddAccountCallback();
    private AuthTokenCallback verifyCallback = new AuthTokenCallback();
    private UpdateCredentialsCallback updateCallback = new UpdateCredentialsCallback();

    /**
     * Stores the client details sent with every token request. new Handler() binds result delivery
     * to the calling thread's Looper, so construct this on a thread that has one, normally the UI
     * thread.
     */
    public RenrenAccountManager(Activity activity, String clientId, String clientScope, String clientInfo,
            String tokenType) {
        this.activity = activity;
        this.clientId = clientId;
        this.clientScope = clientScope;
        this.clientInfo = clientInfo;
        this.tokenType = tokenType;
        this.accountManager = AccountManager.get(this.activity);
        this.handler = new Handler();
    }

    /**
     * 使用人人客户端登录
     * 
     * @param callback
     *            人人客户端登录回调函数
     * @return true表示支持调用人人客户端登录，并调用成功，false表示不支持调用人人客户端登录
     */
    public boolean login(LoginCallback callback) {
        // Checked before selection, so a null callback fails at once even when no client is
        // installed.
        if (callback == null) {
            throw new IllegalArgumentException(
                    "the login callback is null for RenrenAccountManager.login(LoginCallback cb)");
        }

        // With no qualifying client, return false without storing the callback or starting any
        // request.
        if (!selectAccountType()) {
            return false;
        }

        // The callback is stored before the request so the asynchronous callbacks can reach it;
        // true only means the flow started, and its outcome arrives later through the callback.
        this.loginCallback = callback;
        addOrUseAccount();
        return true;
    }

    /**
     * 获取人人客户端登录得到的accessToken
     * 
     * @return 访问人人api所需的 accessToken
     */
    public String getAccessToken() {
        // Null until AuthTokenCallback has handled a successful reply.
        if (this.accessToken == null) {
            throw new IllegalStateException(
                    "please call login and success before call RenrenAccountManager.getAccessToken()");
        }
        return this.accessToken;
    }

    /**
     * 获取用户授权列表.
     */
    public String getScope() {
        // After a successful login scope is never null, because handleAuthToken defaults it to an
        // empty string.
        if (this.scope == null) {
            throw new IllegalStateException(
                    "please call login and success before call RenrenAccountManager.getScope()");
        }
        return this.scope;
    }

    /**
     * 获取token过期时间
     */
    public long getExpires() {
        // expires starts at -1, so a negative value means no token has been parsed yet.
        if (this.expires < 0) {
            throw new IllegalStateException(
                    "please call login and success before call RenrenAccountManager.getExpires()");
        }
        return this.expires;
    }

    /**
     * 获取token类型
     */
    public String getTokenType() {
        // tokenType comes from the constructor, so this throws only when null was passed there,
        // whether or not login ran.
        if (this.tokenType == null) {
            throw new IllegalStateException(
                    "please call login and success before call RenrenAccountManager.getScope()");
        }
        return this.tokenType;
    }

    /**
     * 获取macKey
     */
    public String getMacKey() {
        // After login this is an empty string rather than null when the reply has no mac key,
        // since optString returns "" for a missing key.
        if (this.macKey == null) {
            throw new IllegalStateException(
                    "please call login and success before call RenrenAccountManager.getScope()");
        }
        return this.macKey;
    }

    /**
     * 获取加密算法
     */
    public String getMacAlgorithm() {
        // Like macKey, empty rather than null when the reply has no algorithm.
        if (this.macAlgorithm == null) {
            throw new IllegalStateException(
                    "please call login and success before call RenrenAccountManager.getScope()");
        }
        return this.macAlgorithm;
    }

    /**
     * Chooses accountType and isHd from the installed clients. The phone client qualifies when its
     * versionCode passes the limit and its version name has a major part of 5 or more. The pad
     * client qualifies on versionCode alone. If both qualify, screen size decides. Returns true
     * when either account type was chosen. When neither qualifies, accountType keeps its previous
     * value.
     */
    public boolean selectAccountType() {
        // good is true when the phone client qualifies and hd when the pad client does; usePhone
        // records that the phone type was chosen.
        boolean good = false, hd = false, usePhone = false;

        try {
            // A NameNotFoundException from this lookup or the next one marks the phone client as
            // unusable.
            if (activity.getPackageManager().getPackageInfo(RENREN_APP_PACKAGE, 0).versionCode > RENREN_APP_VERSION_CODE_LIMIT) {
                good = true;
            }

            String versionName = activity.getPackageManager().getPackageInfo(RENREN_APP_PACKAGE, 0).versionName;
            // Example: "v5.9.2" splits on literal dots into "v5", "9" and "2", and removing "v"
            // gives major 5, which passes. "4.8.0" gives 4 and clears good even when the
            // versionCode passed. A name that does not parse leaves good as the versionCode test
            // set it.
            String[] parts = versionName.split("[.]");
            try {
                int major = Integer.parseInt(parts[0].replace("v", ""));
                if (major < 5) {
                    good = false;
                }
            } catch (Exception e) {
                // version name not in the expected format
            }
        } catch (PackageManager.NameNotFoundException e) {
            good = false;
        }

        try {
            // Only the pad's versionCode is tested; no version-name check applies here.
            if (activity.getPackageManager().getPackageInfo(RENREN_PAD_PACKAGE, 0).versionCode >= PAD_VERSION_CODE_LIMIT) {
                hd = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // pad client not installed
        }

        if (good || hd) { // has good or hd
            if (good && !hd) { // has good only
                accountType = RENREN_ACCOUNT_TYPE;
                isHd = false;
                usePhone = true;
            } else if (!good && hd) { // has hd only
                accountType = HD_ACCOUNT_TYPE;
                isHd = true;
            } else { // has good and hd
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // Takes density times DENSITY_DEFAULT (160) as dpi and compares squared pixel
                // diagonals, so no square root is needed. Example: at density 3.0 the limit is
                // 2400 px, and a 1080x1920 screen gives 1080²+1920² = 4,852,800 < 5,760,000, so
                // the phone type is chosen. At density 2.0 (1600 px, 2,560,000) the same screen
                // picks HD.
                double dpi = metrics.density * DisplayMetrics.DENSITY_DEFAULT;
                double width = metrics.widthPixels;
                double height = metrics.heightPixels;
                if (width * width + height * height > dpi * dpi * SCREEN_SIZE_THRESHOLD * SCREEN_SIZE_THRESHOLD) {
                    accountType = HD_ACCOUNT_TYPE;
                    isHd = true;
                } else {
                    accountType = RENREN_ACCOUNT_TYPE;
                    isHd = false;
                    usePhone = true;
                }
            }
            // Reached by each of the three choices above.
            return true;
        }

        // Reached only when neither client qualifies, where usePhone is still false; accountType
        // and isHd keep whatever an earlier call set.
        return usePhone;
    }

    /**
     * Returns null when no account type is selected, an empty array when no account of
     * that type exists, and otherwise names in AccountManager's order.
     */
    public String[] getAccountNames() {
        // Runs the whole selection again, so this call can also change accountType and isHd.
        if (!selectAccountType()) {
            return null;
        }

        // An empty result is returned as an empty array, not null, so callers can tell "no
        // accounts" apart from "no client".
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length == 0) {
            return new String[0];
        }

        String[] ret = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            ret[i] = accounts[i].name;
        }

        return ret;
    }

    /**
     * With no account of the selected type, addAccount lets AccountManager start the client's own
     * account creation from this activity, and AddAccountCallback continues with the new account.
     * Otherwise the first listed account goes straight to the token request.
     */
    private void addOrUseAccount() {
        // just use the first account
        Account[] accounts = accountManager.getAccountsByType(accountType);

        if (accounts.length == 0) {
            accountManager.addAccount(accountType, null, null, null, activity, addCallback, handler);
        } else {
            // fix bug in android 4.0
            addAccountWithInfo(accounts[0]);
        }
    }

    private void addAccountWithInfo(Account account) {
        // Builds the request passed as the authTokenType argument of addAccount. It always holds
        // package_name and client_id; for example, with an empty clientInfo it holds package_name,
        // client_id, token_type and scope but no client_info.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PACKAGE_NAME, activity.getPackageName());
            json.put(KEY_CLIENT_ID, clientId);

            if (!TextUtils.isEmpty(tokenType)) {
                json.put(KEY_TOKEN_TYPE, tokenType);
            }
            if (!TextUtils.isEmpty(clientScope)) {
                json.put(KEY_SCOPE, clientScope);
            }
            if (!TextUtils.isEmpty(clientInfo)) {
                json.put(KEY_CLIENT_INFO, clientInfo);
            }
        } catch (JSONException e) {
            // should never happen
            throw new RuntimeException();
        }

        // fix bug in android 4.0
        Bundle options = new Bundle();
        // The options carry API_VERSION "2.0", the flag under FIX_4_0_BUG_KEY and the Account to
        // use.
        options.putString("API_VERSION", "2.0");
        options.putBoolean(FIX_4_0_BUG_KEY, true);
        options.putParcelable(FIX_4_0_BUG_ACCOUNT_KEY, account);
        // Result goes to AuthTokenCallback, which either finishes login or starts a credentials
        // update.
        accountManager.addAccount(accountType, json.toString(), null, options, activity, verifyCallback, handler);
    }

    private void handleAuthToken(Bundle bundle) {
        // The reply is a JSON string in the auth-token slot, read from FIX_4_0_BUG_TOKEN_KEY when
        // that slot is empty.
        String jsonStr = bundle.getString(AccountManager.KEY_AUTHTOKEN);

        // fix bug in android 4.0
        if (jsonStr == null) {
            jsonStr = bundle.getString(FIX_4_0_BUG_TOKEN_KEY);
        }

        // Invalidated at once so AccountManager does not hand this cached token back on a later
        // request; the parsed values live on in the fields.
        accountManager.invalidateAuthToken(accountType, jsonStr);

        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
            accessToken = json.getString(KEY_ACCESS_TOKEN);
            // expires arrives as a string and is parsed to a long, so "2592000" becomes 2592000.
            expires = Long.parseLong(json.getString(KEY_EXPIRES));
            // optString yields "" for a missing key, so the mac fields are never null after
            // parsing.
            macKey = json.optString(KEY_MAC_KEY);
            macAlgorithm = json.optString(KEY_MAC_ALGORITHM);
        } catch (JSONException e) {
            // should never happen
            throw new RuntimeException();
        }

        // Scope defaults to "" when the reply has none, so getScope does not throw after success.
        this.scope = json.optString(KEY_SCOPE, "");
    }

    private void updateAccountCredentials(String authAccount) {
        // Asks the client to verify the named account again, with an empty authTokenType and no
        // options; UpdateCredentialsCallback then requests a token again through
        // addAccountWithInfo.
        accountManager.updateCredentials(new Account(authAccount, accountType), "", null, activity, updateCallback,
                handler);
    }

    /**
     * Handles account creation: an exception is reported as a LoginError and ends the flow, while
     * success passes the returned account name on to the token request.
     */
    private class AddAccountCallback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            Bundle bundle = null;

            try {
                // The callback runs only after the request completes, so getResult returns at once
                // here instead of blocking.
                bundle = future.getResult();
            } catch (OperationCanceledException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.OPERATION_CANCELED);
                }
            } catch (AuthenticatorException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.AUTHENTICATOR_EXCEPTION);
                }
            } catch (IOException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.IO_EXCEPTION);
                }
            }

            // bundle stays null after any caught exception, so a reported error and a continued
            // flow never both happen.
            if (bundle != null) {
                // fix bug in android 4.0
                Account account = new Account(bundle.getString(AccountManager.KEY_ACCOUNT_NAME), accountType);
                addAccountWithInfo(account);
            }
        }

    }

    /**
     * Handles the token request. Success parses the token and reports onLoginSuccess with isHd. An
     * AuthenticatorException whose message carries the verify prefix is not reported; it starts a
     * credentials update instead.
     */
    private class AuthTokenCallback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            Bundle bundle = null;

            try {
                bundle = future.getResult();
            } catch (OperationCanceledException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.OPERATION_CANCELED);
                }
            } catch (AuthenticatorException e) {
                if (e.getMessage() != null && e.getMessage().startsWith(VERIFY_HEAD_PREFIX)) {
                    // Example: the message "[ACCOUNT_VERIFY_HEAD]abc" updates credentials for
                    // account "abc" of the current type, and loginCallback hears nothing until
                    // that chain ends.
                    updateAccountCredentials(e.getMessage().substring(VERIFY_HEAD_PREFIX.length()));
                } else {
                    if (loginCallback != null) {
                        loginCallback.onLoginError(LoginError.AUTHENTICATOR_EXCEPTION);
                    }
                }
            } catch (IOException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.IO_EXCEPTION);
                }
            }

            if (bundle != null) {
                // Fields are filled before onLoginSuccess, so the getters already work inside that
                // callback.
                handleAuthToken(bundle);
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(isHd);
                }
            }
        }

    }

    /**
     * Handles the credentials update: errors map to LoginError, and success repeats the token
     * request for the returned account name, which can lead back here if the client asks for
     * verification again.
     */
    private class UpdateCredentialsCallback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            Bundle bundle = null;

            try {
                bundle = future.getResult();
            } catch (OperationCanceledException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.OPERATION_CANCELED);
                }
            } catch (AuthenticatorException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.AUTHENTICATOR_EXCEPTION);
                }
            } catch (IOException e) {
                if (loginCallback != null) {
                    loginCallback.onLoginError(LoginError.IO_EXCEPTION);
                }
            }

            if (bundle != null) {
                // fix bug in android 4.0
                Account account = new Account(bundle.getString(AccountManager.KEY_ACCOUNT_NAME), accountType);
                addAccountWithInfo(account);
            }
        }

    }

}
