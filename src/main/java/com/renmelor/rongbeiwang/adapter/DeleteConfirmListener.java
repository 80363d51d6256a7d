/*
 * Confirm button of the delete dialog: starts the deletion by recording the row, asking for a
 * server timestamp that reaches BankCardHandler as what 0, and showing the progress dialog.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.DialogInterface;

import com.renmelor.rongbeiwang.utils.RequestHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener deleteClickListener;

    private final int position;

    DeleteConfirmListener(DeleteClickListener deleteClickListener, int position) {
        this.deleteClickListener = deleteClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Must be set before the timestamp reply arrives, because the handler reads it to pick the
        // card to delete.
        deleteClickListener.bankAdapter.selectedPosition = position;
        RequestHelper.requestTimestamp(deleteClickListener.bankAdapter.handler, 0);
        deleteClickListener.bankAdapter.progressDialog.show();
    }
}
