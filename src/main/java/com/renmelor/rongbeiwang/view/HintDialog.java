/*
 * Shows a dialog with a title, a message and a close image button, where both texts are fixed in
 * the constructor. The close button does nothing until setCloseListener is called.
 */
package com.renmelor.rongbeiwang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;

public class HintDialog extends Dialog{

	ImageButton closeButton;
	
	public HintDialog(final Context mContext,String title,String message) {
		super(mContext,R.style.dialog_progress);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dailog_hint, null);
		closeButton=(ImageButton) view.findViewById(R.id.butDialogClose);
		titleView=(TextView) view.findViewById(R.id.texDialogTitle);
		messageView=(TextView) view.findViewById(R.id.texDialogMsg);
		titleView.setText(title);
		messageView.setText(message);
		super.setContentView(view);
	}
	/**
	 * These fields have no initializers, so declaring them after the constructor does not undo the
	 * assignments made in it.
	 */
	TextView titleView;
	TextView messageView;
	public void setCloseListener(View.OnClickListener listener){
		closeButton.setOnClickListener(listener);
	}
}
