/*
 * Negative button of the delete confirm dialog: it closes the dialog without changing
 * selectedPosition or sending any request.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    /**
     * The click listener whose dialog this button belongs to.
     */
    final DeleteClickListener deleteClickListener;

    DeleteCancelListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
