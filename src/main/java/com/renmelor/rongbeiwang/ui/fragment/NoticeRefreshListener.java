/*
 * Acts on the notice fragment's page, notices, adapter and list fields directly, so it shares that
 * package; each pull ends with a timestamp request whose reply reaches the fragment's handler as
 * what 0.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.NoticeAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * The header pull clears and rebinds before loading page 1. The footer pull loads whatever page is
 * next.
 */
class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final NoticeFragment fragment;

	NoticeRefreshListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Any mode other than the header pull, such as the footer pull, takes the else branch.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.page = 1;
			fragment.notices.clear();
			fragment.adapter = new NoticeAdapter(fragment.getActivity(),
					fragment.notices);
			fragment.refreshableListView.setAdapter(fragment.adapter);
			RequestHelper.requestTimestamp(fragment.handler, 0);
		} else {
			RequestHelper.requestTimestamp(fragment.handler, 0);
		}

	}
}
