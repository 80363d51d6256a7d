/*
 * Applies the FutureActivity request results. What 0 starts requestExpects with the bundled
 * timestamp, and 10 hides refurbishText and passes "successMsg" to onExpectsLoaded. What 1
 * dismisses the dialog, ends the pull refresh and toasts "errorMsg", and 2 does the same but shows
 * refurbishText and toasts the network_error string.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * 敬请期待--handler类
 */
class FutureHandler extends Handler {

    final FutureActivity activity;

    FutureHandler (FutureActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.requestExpects(msg.getData().getString("timestamp"));
                break;
            case 10:
                activity.refurbishText.setVisibility(View.GONE);
                activity.onExpectsLoaded(msg.getData().getString("successMsg"));
                break;
            case 1:
                activity.loadingDialog.dismiss();
                activity.pullList.onRefreshComplete();
                String failureMessage = msg.getData().getString("errorMsg");
                ToastUtlis.showShort(activity, failureMessage);
                break;
            case 2:
                // Only the network failure shows refurbishText and the fixed network_error text;
                // case 10 hides refurbishText again on the next successful load.
                activity.refurbishText.setVisibility(View.VISIBLE);
                activity.loadingDialog.dismiss();
                activity.pullList.onRefreshComplete();
                ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
                break;
            default:
                break;
        }
    }

}
