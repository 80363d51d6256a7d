/*
 * Applies request results to the account-record activity on the handler's thread: what 0 passes
 * the bundled "timestamp" to requestAccountPage, 10 hides wifiView and hands the "successMsg" body
 * to onAccountListResponse, 1 dismisses loadingDialog, ends the list refresh and toasts
 * "errorMsg", and 2 dismisses the dialog, shows wifiView and ends the refresh without a toast.
 * Other what values are ignored.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * 我的账户--账户记录--handler类
 *
 */
class AccountListHandler extends Handler {

    /**
     * Activity whose views and methods every case touches; the handler holds it for its whole
     * life.
     */
    final AccountListAct activity;

    /**
     * 构造方法
     *
     * @param activity 账户记录的Activity引用。
     */
    AccountListHandler(AccountListAct activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.requestAccountPage(msg.getData().getString("timestamp"));
                break;
            case 10:
                activity.wifiView.setVisibility(View.GONE);
                activity.onAccountListResponse(msg.getData().getString("successMsg"));
                break;
            case 1:
                activity.loadingDialog.dismiss();
                // The pull-to-refresh list's onRefreshComplete() is called on both failure paths so the list
                // leaves its refreshing state.
                activity.refreshListView.onRefreshComplete();
                String failureMsg = msg.getData().getString("errorMsg");
                ToastUtlis.showShort(activity, failureMsg);
                break;
            case 2:
                activity.loadingDialog.dismiss();
                activity.wifiView.setVisibility(View.VISIBLE);
                activity.refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

}
