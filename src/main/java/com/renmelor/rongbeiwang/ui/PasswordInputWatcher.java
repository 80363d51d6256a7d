/*
 * Limits MoreChangePwd's new-password field to characters kept by stripIllegalChars and to 16
 * characters, rewriting the field only when stripping removed something.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordInputWatcher implements TextWatcher {
	final MoreChangePwd pwdActivity;
	private int lastLength;
	int selectionEnd;

	PasswordInputWatcher(MoreChangePwd pwdActivity) {
		this.pwdActivity = pwdActivity;
		this.lastLength = 0;
		this.selectionEnd = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastLength = before + count;

		String password = pwdActivity.newPwdInput.getText().toString();
		String iPassword = MoreChangePwd.stripIllegalChars(password);
		if (!password.equals(iPassword)) {
			// setText runs this watcher again on the stripped text before the cursor is placed.
			pwdActivity.newPwdInput.setText(iPassword);
		}
		pwdActivity.newPwdInput.setSelection(pwdActivity.newPwdInput.length());
		// The field's real length after stripping overrides before + count, and afterTextChanged
		// compares it with 16.
		lastLength = pwdActivity.newPwdInput.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (lastLength > 16) {
			selectionEnd = pwdActivity.newPwdInput.getSelectionEnd();
			// Example: pasting 4 characters at the end of a 14-character field gives length 18
			// with the cursor at 18, so delete(16, 18) leaves 16.
			s.delete(16, selectionEnd);
		}
	}
}
