package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮标签页--请求回调类
 */
class FlingpageRequestCallback extends com.b.a.e.a.d<String>{

    final FlingpageActivity activity;

    FlingpageRequestCallback(FlingpageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.e.e<String> stringResponseInfo) {
        String result = stringResponseInfo.a;
        int completeCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            completeCode = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        if (1 == completeCode) {
            message.what = 12;
            Bundle data = new Bundle();
            data.putString("successMsg", result);
            message.setData(data);
            activity.pageHandler.sendMessage(message);
        } else {
            message.what = 1;
            Bundle data = new Bundle();
            data.putString("errorMsg", result);
            message.setData(data);
            activity.pageHandler.sendMessage(message);
        }
    }

    @Override
    public void a(com.b.a.d.c e, String s) {
        Message message = new Message();
        message.what = 2;
        activity.pageHandler.sendMessage(message);
    }

}
