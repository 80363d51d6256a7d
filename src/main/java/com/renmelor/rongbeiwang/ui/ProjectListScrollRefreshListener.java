/*
 * Pull-to-refresh listener for ProjectListAct's scroll view. A pull from either end only asks
 * RequestHelper for a new timestamp on the activity's handler, without resetting the data already
 * shown.
 */
package com.renmelor.rongbeiwang.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class ProjectListScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final ProjectListAct activity;

	ProjectListScrollRefreshListener(ProjectListAct projectListAct) {
		this.activity = projectListAct;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		RequestHelper.requestTimestamp(activity.handler, 0);
	}
}
