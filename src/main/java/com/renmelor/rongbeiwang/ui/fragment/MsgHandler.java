/*
 * Routes MsgListFragment's request callbacks to the fragment by message code. Codes 0, 11 and 13
 * carry a timestamp and start the list, content and mark-update requests. Codes 10 and 12 carry
 * the server reply to parse. Codes 1 and 2 stop the loading dialog and the pull-refresh, then
 * toast the server's error text or the network-error string.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class MsgHandler extends Handler {

	final MsgListFragment fragment;

	MsgHandler(MsgListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		// These literals mirror MsgListFragment's private MSG_ constants, so a change on one side
		// must be made on the other.
		switch (msg.what) {
		case 0:
			fragment.requestMsgList(msg.getData().getString("timestamp"));
			break;
		case 1:
			fragment.loadingDialog.dismiss();
			fragment.listView.onRefreshComplete();
			ToastUtlis.showShort(fragment.getActivity(), msg.getData()
					.getString("errorMsg"));
			break;
		case 2:
			fragment.loadingDialog.dismiss();
			fragment.listView.onRefreshComplete();
			ToastUtlis.showShort(fragment.getActivity(),
					fragment.getResources().getString(R.string.network_error));
			break;
		case 10:
			fragment.handleMsgList(msg.getData().getString("successMsg"));
			break;
		case 11:
			fragment.requestMsgContent(msg.getData().getString("timestamp"));
			break;
		case 12:
			fragment.handleMsgContent(msg.getData().getString("successMsg"));
			break;
		case 13:
			fragment.requestUpdateMsg(msg.getData().getString("timestamp"));
			break;
		default:
			break;
		}
	}
}
