package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.FutureAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * 敬请期待--刷新监听类
 */
class FutureRefreshListener implements PullToRefreshBase.e<ListView> {

    final FutureActivity activity;

    FutureRefreshListener(FutureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        // When r() is true the list restarts from page 1 with an empty list and a new adapter;
        // otherwise the request is sent with the current page unchanged.
        if (pullToRefreshBase.r()) {
            activity.page = 1;
            activity.cells.clear();
            activity.adapter = new FutureAdapter(activity, activity.cells);
            activity.listView.setAdapter(activity.adapter);
            RequestHelper.request(activity.handler, 0);
        } else {
            RequestHelper.request(activity.handler, 0);
        }
    }

}
