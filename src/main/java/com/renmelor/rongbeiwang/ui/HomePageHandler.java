/*
 * Applies home-page request results to HomePageAct. What 0 starts requestProjects with the bundled
 * timestamp, 10 passes the "successMsg" body to onProjectsLoaded, 1 toasts the "errorMsg" text,
 * and 2 toasts the network_error string. The loading dialog is dismissed in each of the three
 * result cases.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * 首页内容--handler类
 *
 */
class HomePageHandler extends Handler {

    final HomePageAct activity;

    HomePageHandler(HomePageAct activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.requestProjects(msg.getData().getString("timestamp"));
                break;
            case 10:
                // Success hides wifiView and shows loadingView; a network failure in case 2 does
                // the reverse, and a server error in case 1 leaves both as they are.
                activity.wifiView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingDialog.dismiss();
                activity.onProjectsLoaded(msg.getData().getString("successMsg"));
                break;
            case 1:
                activity.loadingDialog.dismiss();
                String failureMessage = msg.getData().getString("errorMsg");
                ToastUtlis.showShort(activity, failureMessage);
                break;
            case 2:
                activity.loadingDialog.dismiss();
                activity.wifiView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
                ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
                break;
            default:
                break;
        }
    }

}
