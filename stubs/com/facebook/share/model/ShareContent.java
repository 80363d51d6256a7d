/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): content of a share.
 */
package com.facebook.share.model;

public abstract class ShareContent<P extends ShareContent, E extends ShareContent.Builder> {

	public abstract static class Builder<P extends ShareContent, E extends Builder> {
		public abstract P build();
	}
}
