/*
 * Handler that BaseActivity.initHandler creates; it holds the activity but ignores every message.
 */
package com.renmelor.rongbeiwang.abs;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
