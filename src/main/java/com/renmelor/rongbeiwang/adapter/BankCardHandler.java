/*
 * Receives the messages of the bank card delete flow and routes them back to its adapter on the
 * handler's thread. what 0 carries the timestamp asked for by DeleteConfirmListener and starts
 * deleteBank for the selected row. DELETE_SUCCESS_WHAT carries the server reply to
 * handleDeleteResponse. The two RequestHelper error codes dismiss the progress dialog and show a
 * toast.
 */
package com.renmelor.rongbeiwang.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class BankCardHandler extends Handler {
    final BankListAdapter bankAdapter;

    BankCardHandler(BankListAdapter bankAdapter) {
        this.bankAdapter = bankAdapter;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
            case 0:
                // Uses selectedPosition as it stands on arrival, set by the confirm listener just
                // before the timestamp request.
                String timestamp = msg.getData().getString("timestamp");
                bankAdapter.deleteBank(timestamp, bankAdapter.selectedPosition);
                break;
            case RequestHelper.WHAT_ERROR:
                bankAdapter.progressDialog.dismiss();
                bundle = msg.getData();
                String errorMsg = bundle.getString("errorMsg");
                ToastUtlis.showShort(bankAdapter.context, errorMsg);
                break;
            case RequestHelper.WHAT_NETWORK_ERROR:
                bankAdapter.progressDialog.dismiss();
                String errContent = bankAdapter.context.getResources().getString(R.string.network_error);
                ToastUtlis.showShort(bankAdapter.context, errContent);
                break;
            case BankListAdapter.DELETE_SUCCESS_WHAT:
                bundle = msg.getData();
                String successMsg = bundle.getString("successMsg");
                // The progress dialog stays up until handleDeleteResponse dismisses it.
                bankAdapter.handleDeleteResponse(successMsg);
                break;
            default:
                break;
        }
    }
}
