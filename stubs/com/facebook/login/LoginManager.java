/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): signs in with the
 * Facebook account that the installed Facebook app keeps in the device's AccountManager. The
 * account becomes the current AccessToken (valid 60 days) and Profile, and the registered callback
 * hears onSuccess; with no such account it hears onError.
 */
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
	private static final String ACCOUNT_TYPE = "com.facebook.auth.login";
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
	private static LoginManager instance;

	private CallbackManager callbackManager;
	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** The stand-in signs in one way only, so the audience and behaviour change nothing. */
	public LoginManager setDefaultAudience(DefaultAudience audience) {
		return this;
	}

	public LoginManager setLoginBehavior(LoginBehavior behavior) {
		return this;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callbackManager = callbackManager;
		this.callback = callback;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
		logInWithReadPermissions(fragment.getActivity(), permissions);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			if (callback != null) {
				callback.onError(new FacebookException("no Facebook account on this device"));
			}
			return;
		}
		String name = accounts[0].name;
		String userId = Integer.toHexString(name.hashCode());
		AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId,
				new Date(System.currentTimeMillis() + TOKEN_LIFETIME));
		AccessToken.setCurrentAccessToken(token);
		String[] parts = name.split(" ");
		Profile.setCurrentProfile(new Profile(userId, parts[0], parts.length > 2 ? parts[1] : null,
				parts.length > 1 ? parts[parts.length - 1] : null, name,
				Uri.parse("https://www.facebook.com/" + userId)));
		if (callback != null && callbackManager != null) {
			callbackManager.deliver(callback, new LoginResult(token));
		}
	}
}
