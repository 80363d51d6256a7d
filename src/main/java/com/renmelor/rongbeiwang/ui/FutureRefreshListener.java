package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.FutureAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * 敬请期待--刷新监听类
 */
class FutureRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FutureActivity activity;

    FutureRefreshListener(FutureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // When the pull is from the start the list restarts from page 1 with an empty list and a new adapter;
        // otherwise the request is sent with the current page unchanged.
        if (pullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.page = 1;
            activity.cells.clear();
            activity.adapter = new FutureAdapter(activity, activity.cells);
            activity.listView.setAdapter(activity.adapter);
            RequestHelper.requestTimestamp(activity.handler, 0);
        } else {
            RequestHelper.requestTimestamp(activity.handler, 0);
        }
    }

}
