/*
 * Converts an xUtils string response into a Message for a handler. A JSON body whose "code" is 1
 * becomes what 12 with the raw body under "successMsg", and any other body becomes what 1 with an
 * error text under "errorMsg". A transport failure becomes what 2 with no data.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮标签页--请求回调类
 */
class FlingpageRequestCallback extends RequestCallBack<String>{

    final Handler handler;

    FlingpageRequestCallback(FlingpageActivity activity) {
        this(activity.handler);
    }

    FlingpageRequestCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        // Stays 0 when the body is not JSON or has no integer "code", which sends it down the
        // error branch.
        int code = 0;
        String errorMsg = result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString falls back to the raw body, e.g. {"code":0,"msg":"x"} reports "x", and a
            // body without "msg" is reported whole.
            errorMsg = jsonObject.optString("msg", result);
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        if (1 == code) {
            message.what = 12;
            Bundle data = new Bundle();
            data.putString("successMsg", result);
            message.setData(data);
            handler.sendMessage(message);
        } else {
            message.what = 1;
            Bundle data = new Bundle();
            data.putString("errorMsg", errorMsg);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

}
