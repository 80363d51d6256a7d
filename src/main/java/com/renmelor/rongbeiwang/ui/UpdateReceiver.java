package com.renmelor.rongbeiwang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmelor.R;

/**
 * A detail item found the project full or finished: the invest button shows the status string
 * whose resource id the broadcast carries as "button".
 */
class UpdateReceiver extends BroadcastReceiver {

	final DetailsActivity activity;

	UpdateReceiver(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int buttonStatus = intent.getIntExtra("button", R.string.details_invest_full);
		activity.investButton.setText(activity.getString(buttonStatus));
	}
}
