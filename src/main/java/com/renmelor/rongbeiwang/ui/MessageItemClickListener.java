/*
 * Tapping a message stores its id on the activity and requests a timestamp as message 11, which
 * MessageHandler turns into the detail request.
 */
package com.renmelor.rongbeiwang.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renmelor.rongbeiwang.utils.RequestHelper;

class MessageItemClickListener implements AdapterView.OnItemClickListener{
	
	final MessageActivity activity;
	
	MessageItemClickListener(MessageActivity activity){this.activity=activity;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to index 0, so the row at position 0 is not treated as a message.
		activity.msgId = activity.messages.get(position - 1).getMsgid();
		RequestHelper.requestTimestamp(activity.handler, 11);
		activity.loadingDialog.show();
	}

}
