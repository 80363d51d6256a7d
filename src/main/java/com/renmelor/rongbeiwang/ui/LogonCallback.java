/*
 * HTTP callback for the logon request that turns the server's JSON reply into a message for
 * LogonActivity's handler. A code field of 1 sends 10 with the raw text as successMsg. Any other
 * reply sends 1 with the text as errorMsg, and a transport failure sends 2 with no data.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LogonCallback extends RequestCallBack<String>
{
	final LogonActivity activity;
	LogonCallback(LogonActivity activity)
	{
		this.activity=activity;
		
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		String result = responseInfo.result;
		// Stays 0 when the body is not a JSON object or has no integer code, so such replies are
		// reported as errors.
		int code = 0;
		try
		{
			JSONObject jsonobject = new JSONObject(result);
			// Throws when "msg" is missing, which leaves code at 0.
			jsonobject.getString("msg");
			code = jsonobject.getInt("code");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Message msg = new Message();
		if (1 == code)
		{
			msg.what = 10;
			Bundle bundle = new Bundle();
			bundle.putString("successMsg", result);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
		else
		{
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", result);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		Message m = new Message();
		m.what = 2;
		activity.handler.sendMessage(m);
	}
}
