/*
 * Turns a click on the negative button into a call to the builder's DialogInterface listener with
 * the dialog and BUTTON_NEGATIVE. The listener is read from the builder at click time.
 */
package com.renmelor.rongbeiwang.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final ConfirmDialog.Builder builder;
    private final ConfirmDialog dialog;

    NegativeClickListener(ConfirmDialog.Builder builder, ConfirmDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
