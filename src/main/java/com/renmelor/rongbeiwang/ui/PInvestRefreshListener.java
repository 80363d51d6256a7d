/*
 * Handles pulls on PInvestActivity's list. A pull from the end keeps the loaded items and the page
 * number and only requests a new timestamp on the activity's handler. Any other pull first resets
 * pageNumber to 1, empties investList and binds a fresh InvestListAdapter.
 */
package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.InvestListAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class PInvestRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final PInvestActivity activity;
	
	PInvestRefreshListener(PInvestActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			RequestHelper.requestTimestamp(activity.handler,0);
		} else {
			activity.pageNumber = 1;
			activity.investList.clear();
			// Binding a new adapter over the emptied list makes the view show no rows until a
			// reply refills it.
			activity.investAdapter = new InvestListAdapter(activity,
					activity.investList);
			activity.listView.setAdapter(activity.investAdapter);
			RequestHelper.requestTimestamp(activity.handler,0);
		}
	}
}
