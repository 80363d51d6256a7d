/*
 * Routes replies for InbackListFragment by message code. Code 0 carries a timestamp and starts the
 * list request, code 10 carries the response text to parse, and codes 1 and 2 end the loading
 * state, with code 2 also showing the network view.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class InbackListHandler extends Handler {
    final InbackListFragment fragment;

    InbackListHandler(InbackListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String timestamp = msg.getData().getString("timestamp");
                fragment.requestInbackList(timestamp);
                break;
            case 1:
                // Code 1 only closes the dialog and the spinner; no error text is shown and the
                // list is left unchanged.
                fragment.loadingDialog.dismiss();
                fragment.refreshList.onRefreshComplete();
                break;
            case 2:
                fragment.loadingDialog.dismiss();
                fragment.refreshList.onRefreshComplete();
                fragment.inbackWifiView.setVisibility(View.VISIBLE);
                break;

            case 10:
                String response = msg.getData().getString("successMsg");
                // The network view is hidden before parsing, so it goes away once any reply
                // arrives, even if the data then fails to parse.
                fragment.inbackWifiView.setVisibility(View.GONE);
                fragment.handleInbackList(response);
                break;

        }
    }
}
