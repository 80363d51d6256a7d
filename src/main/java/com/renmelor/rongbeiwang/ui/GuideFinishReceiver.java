/*
 * Finishes the guide activity on a broadcast whose action equals "LogonActivity" and ignores any
 * other action.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到"LogonActivity"广播时关闭引导页
 *
 */
class GuideFinishReceiver extends BroadcastReceiver {

    final GuideActivity activity;

    GuideFinishReceiver(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // equals is called on the literal, so an intent with no action is ignored instead of
        // throwing.
        if ("LogonActivity".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
