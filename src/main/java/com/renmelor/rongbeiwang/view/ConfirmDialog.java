/*
 * Builds a confirmation dialog from the hintdailog layout, with a title, a message or custom view,
 * and up to two buttons. Callers set up a ConfirmDialog.Builder and then call create. create reads
 * every builder field at that moment, so the setters must run first. Button presses go through
 * PositiveClickListener and NegativeClickListener, which call the builder's listener with the
 * dialog and the matching DialogInterface button constant.
 */
package com.renmelor.rongbeiwang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelor.R;

public class ConfirmDialog extends Dialog{

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ConfirmDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ConfirmDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveText;
		private String negativeText;
		private View customView;

		/**
		 * These are package-visible because the click wrappers read them when a button is pressed,
		 * not when create runs. Replacing a listener on the builder later therefore changes what a
		 * click runs.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		/**
		 * The int overloads look up a string resource through the builder's context at once, while
		 * the String overloads store the value as given.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		public Builder setPositiveButton(
				int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			positiveListener = listener;
			return this;
		}
		public Builder setPositiveButton(
				String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText =  positiveButtonText;
			positiveListener = listener;
			return this;
		}
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			negativeListener = listener;
			return this;
		}
		
		/**
		 * Each call inflates a fresh layout into a new dialog with the mydialog style. A null
		 * title shows as empty text.
		 */
		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ConfirmDialog dialog = new ConfirmDialog(context,
					R.style.mydialog);
			View layout = inflater.inflate(R.layout.hintdailog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.texSelectTitle)).setText(title);
			// A button shows only when its text is set. With text but a null listener it gets no
			// click handler here, so pressing it runs no callback and does not close the dialog.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.butSelectPositive))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.butSelectPositive))
							.setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else {
				// viewDialogLin is hidden when either button is missing, so it stays visible only
				// when both buttons have text.
				layout.findViewById(R.id.butSelectPositive).setVisibility(View.GONE);
				layout.findViewById(R.id.viewDialogLin).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.butSelectCancel))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.butSelectCancel))
							.setOnClickListener(new NegativeClickListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.butSelectCancel).setVisibility(View.GONE);
				layout.findViewById(R.id.viewDialogLin).setVisibility(View.GONE);
			}
			// The message takes priority over a custom view. The custom view takes the place of the
			// texSelectMsg TextView in the layout's LinearLayout.
			if (message != null) {
				((TextView) layout.findViewById(R.id.texSelectMsg)).setText(message);
			} else if (customView != null) {
				// The root must be a LinearLayout with texSelectMsg as a direct child, or the cast
				// fails or removeViewAt(-1) throws. For example, if texSelectMsg is child 1, the
				// custom view goes in at index 1, in its place.
				int at = ((LinearLayout) layout).indexOfChild(layout.findViewById(R.id.texSelectMsg));
				((LinearLayout) layout).removeViewAt(at);
				((LinearLayout) layout).addView(customView, at, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

	}
	/**
	 * This only forwards to Dialog.dismiss. Button callbacks must call it themselves to close the
	 * dialog.
	 */
	public void dismiss() {
		super.dismiss();
	}
}
