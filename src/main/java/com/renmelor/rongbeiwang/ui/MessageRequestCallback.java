/*
 * xUtils HTTP callback that turns a request's outcome into a message for the given handler. On
 * success it sends messageWhat with the raw reply under successMsg. On failure it sends code 2
 * with no data.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MessageRequestCallback extends RequestCallBack<String> {

	private final int messageWhat;

	private final Handler handler;

	MessageRequestCallback(int messageWhat, Handler handler) {
		this.messageWhat = messageWhat;
		this.handler = handler;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		String result = response.result;
		Message msg = new Message();
		msg.what = messageWhat;
		Bundle bundle = new Bundle();
		bundle.putString("successMsg", result);
		msg.setData(bundle);
		this.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(HttpException exceptions, String errorMessage) {
		Message msg = new Message();
		// The HttpException and its message are discarded, so the handler gets no detail and can
		// only show a generic network error.
		msg.what = 2;
		this.handler.sendMessage(msg);
	}
}
