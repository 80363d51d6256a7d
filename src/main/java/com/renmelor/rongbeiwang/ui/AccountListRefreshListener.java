/*
 * Reacts to pull-to-refresh on the account list; whichever end is pulled, it asks RequestHelper
 * for a timestamp, which reaches the activity's handler as message 0.
 */
package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.AccountAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class AccountListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	final AccountListAct activity;
	
	AccountListRefreshListener(AccountListAct activity){this.activity=activity;}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.pageNumber = 1;
			activity.records.clear();
			// A pull from the top starts over at page 1, with a new adapter bound to the emptied
			// records list.
			activity.adapter = new AccountAdapter(activity, activity.records);
			activity.listView.setAdapter(activity.adapter);

			RequestHelper.requestTimestamp(activity.handler, 0);
		} else {
			RequestHelper.requestTimestamp(activity.handler, 0);
		}

	}
}
