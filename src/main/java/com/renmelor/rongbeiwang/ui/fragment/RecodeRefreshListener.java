/*
 * Handles pulls on the records list. A pull from the top resets page to 1, empties records and
 * attaches a fresh adapter built with 3 before requesting. A pull from the bottom requests the
 * current page, which handleRecords has already advanced, for example to 2 after the first load.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.RecodeAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class RecodeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final RecodeFragment fragment;

	RecodeRefreshListener(RecodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.page = 1;
			fragment.records.clear();
			fragment.adapter = new RecodeAdapter(fragment.getActivity(),
					fragment.records, 3);
			fragment.refreshableListView.setAdapter(fragment.adapter);
			RequestHelper.requestTimestamp(fragment.handler, 0);
		} else {
			RequestHelper.requestTimestamp(fragment.handler, 0);
		}
	}

}
