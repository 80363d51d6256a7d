/*
 * Stand-in for the small image loader the app names com.image.loader.ImageLoader: displayImage
 * fetches the url's image in the background and sets it on the ImageView (via BitmapUtils).
 */
package com.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class ImageLoader
{
	private final BitmapUtils bitmapUtils;

	public ImageLoader(Context context)
	{
		bitmapUtils = new BitmapUtils(context);
	}

	public void displayImage(ImageView imageView, String url)
	{
		bitmapUtils.display(imageView, url);
	}
}
