/*
 * Turns a click on the selection dialog's negative button into a call to the builder's
 * DialogInterface listener with the dialog and BUTTON_NEGATIVE. The listener is read at click
 * time.
 */
package com.renmelor.rongbeiwang.view;

import android.content.DialogInterface;
import android.view.View;

class SelectNegativeClickListener implements View.OnClickListener {
    final SelectDialog.Builder builder;
    private final SelectDialog dialog;

    SelectNegativeClickListener(SelectDialog.Builder builder, SelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
