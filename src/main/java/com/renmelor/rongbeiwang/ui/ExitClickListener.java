/*
 * Closes the dialog, then ends the process through System.exit(0); it holds no state.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		System.exit(0);
	}
}
