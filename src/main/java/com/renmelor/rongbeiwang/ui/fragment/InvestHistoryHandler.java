/*
 * Routes replies for InvestHistoryFragment by message code. Code 0 turns a timestamp into the page
 * request, code 10 hands the response to the parser, and codes 1 and 2 close the dialog and
 * spinner and show a toast.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class InvestHistoryHandler extends Handler {
    final InvestHistoryFragment fragment;

    InvestHistoryHandler(InvestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String timestamp = msg.getData().getString("timestamp");
                fragment.requestInvestList(timestamp);
                break;
            case 1:
                fragment.loadingDialog.dismiss();
                fragment.refreshList.onRefreshComplete();
                // Code 1 shows the server's "errorMsg" text from the message bundle.
                String errorMsg = msg.getData().getString("errorMsg");
                ToastUtlis.showShort(fragment.getActivity(), errorMsg);
                break;
            case 2:
                fragment.loadingDialog.dismiss();
                fragment.refreshList.onRefreshComplete();
                // Code 2 shows the network error string resource, and the list and footer stay as
                // they were.
                ToastUtlis.showShort(fragment.getActivity(), fragment.getResources().getString(R.string.network_error));
                break;
            case 10:
                // The response text goes straight to handleInvestList, with no view toggled here.
                String response = msg.getData().getString("successMsg") ;

                fragment.handleInvestList(response);
                break;

        }
    }
}
