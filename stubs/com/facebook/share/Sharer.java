/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): the result of a share.
 */
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
