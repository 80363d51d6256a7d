/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): photos to share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {
	private final List<SharePhoto> photos;

	private SharePhotoContent(Builder builder) {
		photos = new ArrayList<>(builder.photos);
	}

	@Override
	public String toString() {
		// Readable for ShareDialog's log; the SDK class keeps Object's toString.
		return "photos " + photos;
	}

	public static final class Builder extends ShareContent.Builder<SharePhotoContent, Builder> {
		private final List<SharePhoto> photos = new ArrayList<>();

		public Builder addPhoto(SharePhoto photo) {
			if (photo != null) {
				photos.add(photo);
			}
			return this;
		}

		@Override
		public SharePhotoContent build() {
			return new SharePhotoContent(this);
		}
	}
}
