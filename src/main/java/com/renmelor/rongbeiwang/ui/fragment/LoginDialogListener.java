/*
 * Dialog button handler that dismisses the dialog, opens LogonAndSignAct and then finishes the
 * fragment's host activity, so backing out of the login screen does not return to it.
 */
package com.renmelor.rongbeiwang.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.renmelor.rongbeiwang.ui.LogonAndSignAct;

class LoginDialogListener implements DialogInterface.OnClickListener {

		final MsgListFragment fragment;
	
		LoginDialogListener(MsgListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			fragment.startActivity(new Intent(fragment.getActivity(), LogonAndSignAct.class));
			fragment.getActivity().finish();
		}
	}
