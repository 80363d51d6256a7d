package com.renmelor.rongbeiwang.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Code 10 passes a timestamp on to the invite request, and 11 passes the reply to be handled.
 */
class InviteFriendsHandler extends Handler{

	final InviteFriendsActivity activity;
	
	InviteFriendsHandler(InviteFriendsActivity activity){this.activity=activity;}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestInviteInfo(timestamp);
			break;
		case 11:
			String successMsg = msg.getData().getString("successMsg");
			activity.handleInviteInfo(successMsg);
			break;
		default:
			break;
		}
	}
}
