/*
 * Stand-in for xUtils 2's RequestParams: the body parameters of a request, kept in order and sent
 * form-encoded by HttpUtils.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams
{
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value)
	{
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<NameValuePair> params)
	{
		if (params != null)
		{
			bodyParams.addAll(params);
		}
	}

	/**
	 * The parameters as an application/x-www-form-urlencoded string (UTF-8).
	 */
	public String toFormString()
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (NameValuePair p : bodyParams)
			{
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
