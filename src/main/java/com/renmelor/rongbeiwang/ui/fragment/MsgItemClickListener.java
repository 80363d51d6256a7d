/*
 * Opens a message on tap by recording its id and requesting a timestamp with code 11, which
 * MsgHandler turns into requestMsgContent.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renmelor.rongbeiwang.utils.RequestHelper;

class MsgItemClickListener implements AdapterView.OnItemClickListener {

	final MsgListFragment fragment;

	MsgItemClickListener(MsgListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tap positions run one ahead of the list, so position 1 reads messages index 0.
		fragment.selectedMsgId = fragment.messages.get(position - 1).getMsgid();
		RequestHelper.requestTimestamp(fragment.handler, 11);
		fragment.loadingDialog.show();
	}

}
