/*
 * Callback for a UserCenterAct request whose JSON reply holds msg and code. A code of 1 sends the
 * whole reply as message 14 for handleLogon. Any other code sends message 1 with the error text,
 * and a transport failure sends message 2.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserCenterRequestCallback extends RequestCallBack<String> {

	final UserCenterAct activity;

	UserCenterRequestCallback(UserCenterAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		String result = response.result;
		// code starts at 0, so invalid JSON or a reply without code goes to the error branch. For
		// example, a reply with msg x and code 3 sends message 1 with errorMsg x, and invalid JSON
		// sends the raw reply as errorMsg.
		int code = 0;
		String errorMsg = result;
		try {
			JSONObject json = new JSONObject(result);
			// A missing "msg" aborts parsing before "code" is read, and the raw reply is the error
			// text.
			errorMsg = json.getString("msg");
			code = json.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		if (1 == code) {
			msg.what = 14;
			Bundle bundle = new Bundle();
			bundle.putString("successMsg", result);
			msg.setData(bundle);
			this.activity.handler.sendMessage(msg);
		} else {
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", errorMsg);
			msg.setData(bundle);
			this.activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpException exceptions, String errorMessage) {
		Message msg = new Message();
		msg.what = 2;
		this.activity.handler.sendMessage(msg);
	}
}
