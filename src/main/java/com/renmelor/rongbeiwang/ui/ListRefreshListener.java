package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.BkRecordAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * Reloads the BK record list on pull.
 */
class ListRefreshListener implements PullToRefreshBase.e<ListView> {

	final BKListActivity activity;

	ListRefreshListener(BKListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// When refreshView.r() is true, the list resets to page 1 with a fresh adapter before the
		// request.
		if (refreshView.r()) {
			activity.pageNumber = 1;
			activity.records.clear();
			activity.adapter = new BkRecordAdapter(activity, activity.records);
			activity.listView.setAdapter(activity.adapter);
			RequestHelper.sendRequest(activity.handler, 0);
		} else
			RequestHelper.sendRequest(activity.handler, 0);
	}

}
