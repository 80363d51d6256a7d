/*
 * Routes replies for InbackRecordFragment by message code. Code 0 turns a timestamp into the list
 * request, code 10 hands the response to the parser, and codes 1 and 2 end loading, where 1 toasts
 * the server's "errorMsg" and 2 reveals the network view.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

class InbackRecordHandler extends Handler {
    final InbackRecordFragment fragment;

    InbackRecordHandler(InbackRecordFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String timestamp = msg.getData().getString("timestamp");
                fragment.requestInbackRecords(timestamp);
                break;
            case 1:
                fragment.loadingDialog.dismiss();
                fragment.refreshList.onRefreshComplete();
                // The error text comes from the message's data bundle under "errorMsg" and is
                // shown as a short toast.
                String errorMsg = msg.getData().getString("errorMsg");
                ToastUtlis.showShort(fragment.getActivity(), errorMsg);
                break;
            case 2:
                fragment.loadingDialog.dismiss();
                fragment.refreshList.onRefreshComplete();
                // Code 2 leaves the list unchanged and only shows the network view, which the
                // retry button belongs to.
                fragment.inbackWifiView.setVisibility(View.VISIBLE);
                break;

            case 10:
                String response = msg.getData().getString("successMsg");
                // The network view is hidden as soon as a reply arrives, before parsing decides
                // what to show.
                fragment.inbackWifiView.setVisibility(View.GONE);
                fragment.handleInbackRecords(response);
                break;

        }
    }
}
