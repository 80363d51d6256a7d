/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): a link with its title, description and image.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
	private final String contentDescription;
	private final String contentTitle;
	private final Uri contentUrl;
	private final Uri imageUrl;

	private ShareLinkContent(Builder builder) {
		contentDescription = builder.contentDescription;
		contentTitle = builder.contentTitle;
		contentUrl = builder.contentUrl;
		imageUrl = builder.imageUrl;
	}

	@Override
	public String toString() {
		// Gives ShareDialog's log a readable line; the SDK's ShareLinkContent keeps Object's
		// default toString.
		return "link " + contentUrl + " \"" + contentTitle + "\": " + contentDescription + " image " + imageUrl;
	}

	public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
		private String contentDescription;
		private String contentTitle;
		private Uri contentUrl;
		private Uri imageUrl;

		public Builder setContentDescription(String description) {
			contentDescription = description;
			return this;
		}

		public Builder setContentTitle(String title) {
			contentTitle = title;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			contentUrl = url;
			return this;
		}

		public Builder setImageUrl(Uri url) {
			imageUrl = url;
			return this;
		}

		@Override
		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
