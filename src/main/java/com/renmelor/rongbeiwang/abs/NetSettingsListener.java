/*
 * Positive-button listener for BaseActivity's network dialog. It dismisses the dialog, then passes
 * the application context, not the activity, to NetUtils.OpenStting.
 */
package com.renmelor.rongbeiwang.abs;

import android.content.DialogInterface;

import com.renmelor.rongbeiwang.tools.NetUtils;

class NetSettingsListener implements DialogInterface.OnClickListener{

    final BaseActivity activity;

    NetSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NetUtils.OpenStting(activity.getApplicationContext());
    }
}
