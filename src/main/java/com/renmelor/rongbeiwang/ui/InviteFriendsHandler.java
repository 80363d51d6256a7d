package com.renmelor.rongbeiwang.ui;

import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * Code 10 passes a timestamp on to the invite request, and 11 passes the reply to be handled;
 * 1 and 2 show the server or network error.
 */
class InviteFriendsHandler extends Handler{

	final InviteFriendsActivity activity;
	
	InviteFriendsHandler(InviteFriendsActivity activity){this.activity=activity;}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case InviteFriendsActivity.REQUEST_CODE_INFO:
			String timestamp = msg.getData().getString("timestamp");
			activity.requestInviteInfo(timestamp);
			break;
		case InviteFriendsActivity.REQUEST_CODE_SHARE:
			String successMsg = msg.getData().getString("successMsg");
			activity.onInviteInfoLoaded(successMsg);
			break;
		case 1:
			ToastUtlis.showShort(activity, msg.getData().getString("errorMsg"));
			break;
		case 2:
			ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
			break;
		default:
			break;
		}
	}
}
