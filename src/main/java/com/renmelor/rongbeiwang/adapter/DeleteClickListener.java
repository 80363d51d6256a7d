/*
 * Handles a bank row's delete button by opening a confirm dialog that warns the deletion cannot be
 * undone. The confirm button gets DeleteConfirmListener with this row's position, and the cancel
 * button gets DeleteCancelListener.
 */
package com.renmelor.rongbeiwang.adapter;

import android.view.View;

import com.renmelor.rongbeiwang.view.SelectDialog;

class DeleteClickListener implements View.OnClickListener {

    final BankListAdapter bankAdapter;


    /**
     * Row index captured when the row was bound.
     */
    private final int position;

    DeleteClickListener(BankListAdapter bankAdapter, int position) {
        this.bankAdapter = bankAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SelectDialog.Builder builder = new SelectDialog.Builder(bankAdapter.context);
        builder.setMessage("确定要删除吗？删除后不可恢复！")
                .setPositiveButton("确定", new DeleteConfirmListener(this, position))
                .setNegativeButton("取消", new DeleteCancelListener(this));
        builder.create().show();
    }
}
