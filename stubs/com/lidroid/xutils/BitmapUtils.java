/*
 * Stand-in for xUtils 2's BitmapUtils: display(imageView, url) fetches the image on a background
 * thread and sets it on the ImageView on the main looper. Decoded images are kept in a small
 * in-memory cache shared by all instances.
 */
package com.lidroid.xutils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

public class BitmapUtils
{
	private static final String TAG = "BitmapUtils";
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context)
	{
	}

	public void display(final ImageView view, final String url)
	{
		if (view == null || url == null || url.length() == 0)
		{
			return;
		}
		view.setTag(url);
		Bitmap cached = CACHE.get(url);
		if (cached != null)
		{
			view.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = load(url);
				if (bitmap == null)
				{
					return;
				}
				CACHE.put(url, bitmap);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The view may have been reused for another url meanwhile.
						if (url.equals(view.getTag()))
						{
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}, TAG).start();
	}

	private static Bitmap load(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			byte[] data = HttpUtils.readAll(conn.getInputStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (IOException e)
		{
			Log.w(TAG, "cannot load " + url + ": " + e);
			return null;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
