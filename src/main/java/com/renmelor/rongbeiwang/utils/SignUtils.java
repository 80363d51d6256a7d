package com.renmelor.rongbeiwang.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Request signing. The rule (the server checks it the same way):
 * sign = MD5 hex (lower case) of api + each param "name=value" joined with "&" in the given order + timestamp
 * e.g. api "checkUser", params [uname=a, pass=b], timestamp "123" → md5("checkUseruname=a&pass=b123").
 * The strings are encoded as UTF-8.
 */
public class SignUtils {

	public static String sign(String api, List<NameValuePair> params, String timestamp) {
		StringBuilder sb = new StringBuilder(api);
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				sb.append(params.get(i).getName()).append('=').append(params.get(i).getValue());
			}
		}
		sb.append(timestamp);
		return md5(sb.toString());
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
