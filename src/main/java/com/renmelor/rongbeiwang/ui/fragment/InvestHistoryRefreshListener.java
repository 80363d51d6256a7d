/*
 * Decides what a pull on InvestHistoryFragment's list does. A pull from the end keeps page and
 * appends the next page, and every other mode clears the rows and reloads from page 1. Both paths
 * fetch a timestamp through the fragment's handler, which then starts the actual request.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.InvestListAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class InvestHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final InvestHistoryFragment fragment;

    InvestHistoryRefreshListener(InvestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // The current mode tells the pull direction. The true branch keeps the current page and appends the
        // next one.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // 上拉加载
            RequestHelper.requestTimestamp(fragment.handler, 0);
        } else {
            // 下拉刷新
            fragment.page = 1;
            // The rows are cleared and a fresh adapter is set at once, so stale rows vanish before
            // the reply. Because page is 1, handleInvestList then builds its own adapter.
            fragment.investList.clear();
            fragment.adapter = new InvestListAdapter(fragment.getActivity(), fragment.investList);
            fragment.listView.setAdapter(fragment.adapter);
            // 请求服务器
            RequestHelper.requestTimestamp(fragment.handler, 0);
        }
    }
}
