/*
 * Keeps SignStep2Activity's password field limited to characters that pass stripIllegalChars and
 * to 16 characters at most.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SignStep2InputWatcher implements TextWatcher {
	final SignStep2Activity activity;
	private int lastLength;
	int selectionEnd;
	
	SignStep2InputWatcher(SignStep2Activity activity){
		this.activity = activity;
		this.lastLength = 0;
		this.selectionEnd = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This value is replaced below by the field's real length, which is what afterTextChanged
		// checks.
		lastLength = before + count;
		
		String password = activity.pwdEdit.getText().toString();
		String iPassword = SignStep2Activity.stripIllegalChars(password);
		if(!password.equals(iPassword))
		{
			// setText fires this watcher again with the stripped text before the cursor is moved
			// to the end.
			activity.pwdEdit.setText(iPassword);
		}
		activity.pwdEdit.setSelection(activity.pwdEdit.length());
		lastLength = activity.pwdEdit.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (lastLength > 16) {
			selectionEnd = activity.pwdEdit.getSelectionEnd();
			// Deletes from index 16 to the cursor. Example: pasting 5 characters into a
			// 14-character field gives length 19 with the cursor at 19, so delete(16, 19) leaves
			// 16.
			s.delete(16, selectionEnd);
		}
	}

}
