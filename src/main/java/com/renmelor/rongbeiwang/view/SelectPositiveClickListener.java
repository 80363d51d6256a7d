/*
 * Turns a click on the selection dialog's positive button into a call to the builder's
 * DialogInterface listener with the dialog and BUTTON_POSITIVE. The listener is read at click
 * time.
 */
package com.renmelor.rongbeiwang.view;

import android.content.DialogInterface;
import android.view.View;

class SelectPositiveClickListener implements View.OnClickListener {
    final SelectDialog.Builder builder;
    private final SelectDialog dialog;

    SelectPositiveClickListener(SelectDialog.Builder builder, SelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
