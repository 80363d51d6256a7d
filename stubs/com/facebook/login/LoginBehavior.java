/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): how sign-in is done.
 */
package com.facebook.login;

public enum LoginBehavior {
	SSO_WITH_FALLBACK
}
