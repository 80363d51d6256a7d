/*
 * Negative-button listener for BaseActivity's network dialog. Any click just dismisses the dialog.
 */
package com.renmelor.rongbeiwang.abs;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{

    final BaseActivity activity;

    CancelDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
