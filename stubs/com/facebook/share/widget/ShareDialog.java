/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): the share dialog. It
 * posts link and photo content for the signed-in user (AccessToken.getCurrentAccessToken()), or
 * else for the Facebook account the installed Facebook app keeps on the device: the registered
 * callback hears onSuccess (the new post's id is logged); with neither it hears onError.
 */
package com.facebook.share.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	private static final String TAG = "ShareDialog";
	private static int posts;

	private CallbackManager callbackManager;
	private FacebookCallback<Sharer.Result> callback;

	private final Context context;

	public ShareDialog(Activity activity) {
		context = activity;
	}

	public ShareDialog(Fragment fragment) {
		context = fragment.getActivity();
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return ShareLinkContent.class.equals(contentType) || SharePhotoContent.class.equals(contentType);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callbackManager = callbackManager;
		this.callback = callback;
	}

	public void show(ShareContent content) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.facebook.auth.login");
		String userId = token != null ? token.getUserId()
				: accounts.length > 0 ? Integer.toHexString(accounts[0].name.hashCode()) : null;
		if (userId == null) {
			if (callback != null) {
				callback.onError(new FacebookException("not signed in to Facebook"));
			}
			return;
		}
		String postId;
		synchronized (ShareDialog.class) {
			postId = userId + "_" + (++posts);
		}
		Log.i(TAG, "post " + postId + ": " + content);
		if (callback != null && callbackManager != null) {
			callbackManager.deliver(callback, new Sharer.Result());
		}
	}
}
