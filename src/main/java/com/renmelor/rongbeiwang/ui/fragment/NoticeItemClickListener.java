package com.renmelor.rongbeiwang.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renmelor.rongbeiwang.utils.RequestHelper;

/**
 * Opens the clicked notice by storing its id and starting the timestamp (11) and content (12)
 * chain.
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeFragment fragment;

	NoticeItemClickListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting 1 from position skips the pull-to-refresh header row, which occupies index 0
		// of the list view.
		fragment.selectedId = fragment.notices.get(position - 1).getAid();
		RequestHelper.requestTimestamp(fragment.handler, 11);
		fragment.loadingDialog.show();
	}

}
