package com.renmelor.rongbeiwang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkUser reply: code 1 goes to the handler as 12 with "successMsg", any other code as 1 with
 * the reply's msg as "errorMsg", a failed request as 2.
 */
class DetailsCallback extends com.b.a.e.a.RequestCallBack<String> {

    final Handler handler;

    DetailsCallback(DetailsActivity activity) {
        this(activity.handler);
    }

    DetailsCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(com.b.a.e.ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        int code = 0;
        String errorMsg = result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            errorMsg = jsonObject.optString("msg", result);
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        Bundle data = new Bundle();
        if (1 == code) {
            message.what = 12;
            data.putString("successMsg", result);
        } else {
            message.what = 1;
            data.putString("errorMsg", errorMsg);
        }
        message.setData(data);
        handler.sendMessage(message);
    }

    @Override
    public void onFailure(com.b.a.d.HttpException e, String s) {
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

}
