package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.RewardAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * Pull refresh on the reward list: a pull from the start picks a full reload, otherwise the next request is made
 * without a reset.
 */
class RewardListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final RewardListAct activity;

	RewardListRefreshListener(RewardListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// A reload starts at page one over the emptied list with a fresh adapter.
			activity.page = 1;
			activity.rewardList.clear();
			activity.rewardAdapter = new RewardAdapter(activity,
					activity.rewardList);
			activity.listView.setAdapter(activity.rewardAdapter);
			RequestHelper.requestTimestamp(activity.handler, 0);
		} else {
			RequestHelper.requestTimestamp(activity.handler, 0);
		}
	}
}
