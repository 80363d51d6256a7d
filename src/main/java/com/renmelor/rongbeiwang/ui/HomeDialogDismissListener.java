/*
 * Click listener that dismisses the FirstPhoneDialog it was built with, whatever view was clicked.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;

import com.renmelor.rongbeiwang.view.FirstPhoneDialog;

/**
 * Dialog消失监听类
 *
 */
class HomeDialogDismissListener implements View.OnClickListener {

    final HomePageAct activity;
    /**
     * Fixed per instance, so each dialog needs its own listener.
     */
    private final FirstPhoneDialog dialog;

    HomeDialogDismissListener(HomePageAct activity, FirstPhoneDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
