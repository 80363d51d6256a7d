/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): the outcome of a sign-in or share.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
