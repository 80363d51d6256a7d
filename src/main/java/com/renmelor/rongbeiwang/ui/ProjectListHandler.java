/*
 * Main-thread dispatcher for ProjectListAct's list request, where code 0 carries a timestamp and
 * calls requestProjectList. The outcome codes 1, 2 and 10 each first end the pull-to-refresh and
 * close the loading dialog, so the spinner stops whatever the result. After that, code 1 toasts
 * the server's text, code 2 shows wifiView with the network-error toast, and code 10 hides
 * wifiView and passes the "successMsg" reply to onProjectListResponse.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class ProjectListHandler extends Handler {
	final ProjectListAct activity;

	ProjectListHandler(ProjectListAct projectListAct) {
		this.activity = projectListAct;
	}

	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.requestProjectList(msg.getData().getString("timestamp"));
			break;
		case 1:
			// request error
			activity.refreshView.onRefreshComplete();
			activity.loadingDialog.dismiss();
			String failMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, failMsg);
			break;
		case 2:
			// network error
			activity.refreshView.onRefreshComplete();
			activity.loadingDialog.dismiss();
			activity.wifiView.setVisibility(View.VISIBLE);
			ToastUtlis.showShort(activity,
					activity.getResources().getString(R.string.network_error));
			break;
		case 10:
			activity.refreshView.onRefreshComplete();
			activity.loadingDialog.dismiss();
			activity.wifiView.setVisibility(View.GONE);
			activity.onProjectListResponse(msg.getData().getString(
					"successMsg"));
			break;
			
		default:
			break;
		}
	}
}
