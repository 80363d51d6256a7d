/*
 * Pull-to-refresh listener for BKListActivity's record list. Each pull ends in a timestamp request
 * under code 0, which BKListHandler turns into requestRecordPage. A pull from the end leaves
 * pageNumber and records unchanged.
 */
package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.BkRecordAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final BKListActivity activity;

	ListRefreshListener(BKListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// On a pull from the start, the list resets to page 1 with a fresh adapter before the
		// request.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.pageNumber = 1;
			activity.records.clear();
			// Setting a new adapter over the emptied records makes the list view drop its old rows
			// before new ones arrive.
			activity.adapter = new BkRecordAdapter(activity, activity.records);
			activity.listView.setAdapter(activity.adapter);
			RequestHelper.requestTimestamp(activity.handler, 0);
		} else
			RequestHelper.requestTimestamp(activity.handler, 0);
	}

}
