/*
 * Shows a single-button dialog inflated from dailog_firstphine with the dialog_progress style. The
 * button has no click handler until setConfirmListener is called, and nothing here dismisses the
 * dialog.
 */
package com.renmelor.rongbeiwang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.renmelor.R;

public class FirstPhoneDialog extends Dialog{

	Button confirmButton;
	
	public FirstPhoneDialog(final Context mContext) {
		super(mContext,R.style.dialog_progress);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dailog_firstphine, null);
		confirmButton=(Button) view.findViewById(R.id.butIsFirstPhone);
		super.setContentView(view);
	}
	public void setConfirmListener(View.OnClickListener listener){
		confirmButton.setOnClickListener(listener);
	}
}
