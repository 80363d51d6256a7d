package com.renmelor.rongbeiwang.utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renmelor.AppConfig;

/**
 * The app's two server calls. Requests are POSTed to AppConfig.getServer() + "/AppApi3/" + api and
 * answer {"code", "msg", "data"}; the result reaches the handler on the main thread:
 * - requestTimestamp: `what` with Bundle {"timestamp", "maintain"}; what 2 when it fails.
 * - request: code 1 → `what` with "successMsg" = the reply text; another code → what 1 with
 *   "errorMsg" = the reply's msg; network failure or a reply that is not such JSON → what 2.
 */
public class RequestHelper {

	public static final int WHAT_ERROR = 1;
	public static final int WHAT_NETWORK_ERROR = 2;

	private static String url(String api) {
		return AppConfig.getServer() + "/AppApi3/" + api;
	}

	/**
	 * Asks the server for the timestamp that signs the next request, and whether the service is up
	 * ("maintain" "1").
	 */
	public static void requestTimestamp(final Handler h, final int what) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url("getTimestamp"), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject reply = new JSONObject(responseInfo.result);
							if (reply.getInt("code") != 1) {
								send(h, WHAT_NETWORK_ERROR, null, null);
								return;
							}
							JSONObject data = reply.getJSONObject("data");
							Bundle bundle = new Bundle();
							bundle.putString("timestamp", data.getString("timestamp"));
							bundle.putString("maintain", data.optString("maintain", "1"));
							Message msg = h.obtainMessage(what);
							msg.setData(bundle);
							h.sendMessage(msg);
						} catch (JSONException e) {
							send(h, WHAT_NETWORK_ERROR, null, null);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						send(h, WHAT_NETWORK_ERROR, null, null);
					}
				});
	}

	/**
	 * POSTs params plus "sign" (SignUtils.sign(api, params, timestamp)) to the api.
	 */
	public static void request(String api, List<NameValuePair> params, String timestamp, final Handler h,
			final int what) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(params);
		requestParams.addBodyParameter("sign", SignUtils.sign(api, params, timestamp));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url(api), requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject reply = new JSONObject(result);
					if (reply.getInt("code") == 1) {
						send(h, what, "successMsg", result);
					} else {
						send(h, WHAT_ERROR, "errorMsg", reply.optString("msg"));
					}
				} catch (JSONException e) {
					send(h, WHAT_NETWORK_ERROR, null, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String s) {
				send(h, WHAT_NETWORK_ERROR, null, null);
			}
		});
	}

	private static void send(Handler h, int what, String key, String value) {
		Message msg = h.obtainMessage(what);
		if (key != null) {
			Bundle bundle = new Bundle();
			bundle.putString(key, value);
			msg.setData(bundle);
		}
		h.sendMessage(msg);
	}
}
