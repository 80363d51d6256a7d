/*
 * HTTP callback for LogonAndSignAct requests, built like LogonCallback. A JSON reply whose code is
 * 1 goes to the handler as 10 with the raw text, any other reply as 1, and a transport failure as
 * 2 with no data. Because the success code is fixed at 10, LogonAndSignHandler always passes such
 * replies to handleLogonResponse.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SignCallback extends RequestCallBack<String> {
	
	final LogonAndSignAct activity;
	
	SignCallback(LogonAndSignAct activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> res) {
		String signstr = res.result;

		// Stays 0 if parsing fails, so malformed replies and those without msg or code count as
		// errors.
		int Code = 0;
		try {
			JSONObject jsonobject = new JSONObject(signstr);
			jsonobject.getString("msg");
			Code = jsonobject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		if (1 == Code) {
			msg.what = 10;
			Bundle bundle = new Bundle();
			bundle.putString("successMsg", signstr);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		} else {
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", signstr);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Message m = new Message();
		m.what = 2;
		activity.handler.sendMessage(m);
	}
}
