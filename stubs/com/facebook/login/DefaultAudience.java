/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): who sees what the app posts.
 */
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
