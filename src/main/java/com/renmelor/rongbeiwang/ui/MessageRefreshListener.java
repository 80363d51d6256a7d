/*
 * Pull-to-refresh handler for the message list. A pull from the top resets pageNo to 1, clears
 * messages and binds a new MessageAdapter. Both directions request a timestamp as message 0, which
 * MessageHandler turns into the list request.
 */
package com.renmelor.rongbeiwang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelor.rongbeiwang.adapter.MessageAdapter;
import com.renmelor.rongbeiwang.utils.RequestHelper;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	final MessageActivity activity;
	
	MessageRefreshListener(MessageActivity activity){this.activity=activity;}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.pageNo = 1;
			activity.messages.clear();
			activity.adapter = new MessageAdapter(activity, activity.messages);
			activity.listView.setAdapter(activity.adapter);

			RequestHelper.requestTimestamp(activity.handler, 0);
		} else {
			RequestHelper.requestTimestamp(activity.handler, 0);
		}
	}
}
