/*
 * Dialog button handler that only dismisses the dialog it is attached to, leaving the fragment's
 * views as checkLogin set them.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

		final MsgListFragment fragment;

		CancelDialogListener(MsgListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
