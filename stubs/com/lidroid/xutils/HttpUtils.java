/*
 * Stand-in for xUtils 2's HttpUtils (the library is not served by a registry): POSTs the
 * parameters form-encoded with HttpURLConnection on a background thread and calls the
 * RequestCallBack on the main looper with the reply text.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils
{
	private static final int TIMEOUT_MS = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final String body = execute(url, params);
					mainHandler.post(new Runnable()
					{
						@SuppressWarnings("unchecked")
						@Override
						public void run()
						{
							if (callBack != null)
							{
								callBack.onSuccess(new ResponseInfo<T>((T) body));
							}
						}
					});
				}
				catch (final HttpException e)
				{
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (callBack != null)
							{
								callBack.onFailure(e, e.getMessage());
							}
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	/**
	 * POSTs the request on the calling thread and returns the reply body; any I/O error or a status
	 * outside 2xx becomes an HttpException.
	 */
	static String execute(String url, RequestParams params) throws HttpException
	{
		HttpURLConnection conn = null;
		try
		{
			byte[] data = (params == null ? "" : params.toFormString()).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300)
			{
				throw new HttpException("HTTP " + status, null);
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		}
		catch (IOException e)
		{
			throw new HttpException(e.toString(), e);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1)
			{
				buf.write(chunk, 0, n);
			}
			return buf.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
