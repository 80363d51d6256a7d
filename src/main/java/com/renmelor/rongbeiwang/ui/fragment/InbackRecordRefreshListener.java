/*
 * Decides what a pull on InbackRecordFragment's list does. A pull from the top clears the rows and
 * restarts at page 1, and any other pull asks for the next page.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.RecodeAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class InbackRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final InbackRecordFragment fragment;

    InbackRecordRefreshListener(InbackRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 判断上下拉刷新
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // 下拉刷新
            fragment.page = 1;
            // The list is emptied and a fresh adapter is set at once, so stale rows vanish before
            // the reply. handleInbackRecords then builds another adapter because page is 1.
            fragment.records.clear();
            fragment.adapter = new RecodeAdapter(fragment.getActivity(), fragment.records, 2);
            fragment.listView.setAdapter(fragment.adapter);
            RequestHelper.requestTimestamp(fragment.handler, 0);
        } else {
            // 上拉加载
            RequestHelper.requestTimestamp(fragment.handler, 0);
        }

    }
}
