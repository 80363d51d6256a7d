/*
 * Main-thread handler for the message screen that runs two request chains. In the first, 0
 * requests the list and 10 renders it. In the second, 11 requests one message's details, 12
 * renders them and 13 sends the update request. Messages 1 and 2 close the loading dialog and end
 * the refresh. Only 2 shows the wifi view, which messages 10 to 13 hide again.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class MessageHandler extends Handler {
	
	final MessageActivity activity;
	
	MessageHandler(MessageActivity activity){this.activity=activity;}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 加载推送消息
			activity.requestMsgList(msg.getData().getString("timestamp"));
			break;
		case 1:
			activity.loadingDialog.dismiss();
			// Without this, the pull-to-refresh header would keep spinning after a failed load.
			activity.refreshList.onRefreshComplete();
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtlis.showShort(activity, errorMsg);
			break;
		case 2:
			activity.loadingDialog.dismiss();
			activity.refreshList.onRefreshComplete();
			ToastUtlis.showShort(activity, activity.getResources().getString(R.string.network_error));
			activity.wifiView.setVisibility(View.VISIBLE);
			break;
		/**
		 * 消息列表
		 */
		case 10:
			activity.wifiView.setVisibility(View.GONE);
			String successMsg = msg.getData().getString("successMsg");
			// 处理消息列表数据
			activity.handleMsgList(successMsg);
			break;
		/**
		 * 根据点击的消息id获取详情
		 */
		case 11:
			activity.wifiView.setVisibility(View.GONE);
			//获取消息详情
			activity.requestMsgContent(msg.getData().getString("timestamp"));
			break;
		case 12:
			activity.wifiView.setVisibility(View.GONE);
			String detailSuccessMsg = msg.getData().getString("successMsg");
			//处理消息详情
			activity.handleMsgContent(detailSuccessMsg);
			break;
		case 13:
			activity.wifiView.setVisibility(View.GONE);
			// 更新是否点击
			activity.requestUpdateMsg(msg.getData().getString("timestamp"));
			break;
		default:
			break;
		}
	}
}
