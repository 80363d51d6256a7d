package com.renmelor.rongbeiwang.utils;

import android.app.Dialog;
import android.content.Context;

import com.renmelor.R;

/**
 * The spinning "loading" dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_progress);
		setContentView(R.layout.dialog_circular);
	}
}
