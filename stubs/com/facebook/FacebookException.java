/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): a sign-in or share failure.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
