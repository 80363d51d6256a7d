/*
 * Turns the result of an HTTP request into messages for PInvestActivity's handler. A failure sends
 * code 2. A reply whose JSON code is 1 sends code 12 with the full body as "successMsg". Any other
 * reply sends code 1 with an error text.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PInvestRequestCallback extends RequestCallBack<String> {
	final PInvestActivity activity;
	
	PInvestRequestCallback(PInvestActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException exception, String error) {
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String jsonText = responseInfo.result;
		// code starts at 0, so a body that is not JSON, or that lacks an int code, falls into the
		// error branch.
		int code = 0;
		String errorMsg = jsonText;
		try {
			JSONObject jsonObject = new JSONObject(jsonText);
			// msg is read before code, so a reply lacking msg leaves code at 0 and is treated as
			// an error even when its code is 1.
			errorMsg = jsonObject.getString("msg");
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Message msg = new Message();
		if (1 == code) {
			msg.what = 12;
			Bundle bundle = new Bundle();
			bundle.putString("successMsg", jsonText);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		} else {
			msg.what = 1;
			Bundle bundle = new Bundle();
			// The reply's msg field (the whole body if it has none) is the handler's toast text.
			bundle.putString("errorMsg", errorMsg);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}

}
