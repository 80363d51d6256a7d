/*
 * Main-thread dispatcher for ProjectDetailAct's requests. Codes 0 and 11 carry a timestamp and
 * call requestDetail or openAccount. Code 10 passes the "successMsg" reply to onDetailResponse.
 * Codes 1 and 2 close the loading dialog and toast either the server's error text or the
 * network-error string.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class ProjectDetailHandler extends Handler {
	final ProjectDetailAct activity;
	
	ProjectDetailHandler(ProjectDetailAct activity){
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestDetail(msg.getData().getString("timestamp"));
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String failMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, failMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtlis.showShort(activity,
					activity.getResources().getString(R.string.network_error));
			break;
		case 10:
			// Unlike codes 1 and 2, this case does not dismiss the loading dialog.
			activity.onDetailResponse(msg.getData().getString("successMsg"));
			break;
		case 11:
			activity.openAccount(msg.getData().getString("timestamp"));
			break;

		default:
			break;
		}
	}
}
