/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): one photo, by address or bitmap.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {
	private final Uri imageUrl;
	private final Bitmap bitmap;

	private SharePhoto(Builder builder) {
		imageUrl = builder.imageUrl;
		bitmap = builder.bitmap;
	}

	@Override
	public String toString() {
		return bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() : String.valueOf(imageUrl);
	}

	public static final class Builder {
		private Uri imageUrl;
		private Bitmap bitmap;

		public Builder setImageUrl(Uri url) {
			imageUrl = url;
			return this;
		}

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(this);
		}
	}
}
