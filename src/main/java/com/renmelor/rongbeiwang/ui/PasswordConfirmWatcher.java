/*
 * Keeps MoreChangePwd's confirm-password field limited to allowed characters and to at most 16 of
 * them. Each change is stripped with stripIllegalChars, then the cursor moves to the end, and
 * afterTextChanged cuts anything past index 16.
 */
package com.renmelor.rongbeiwang.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordConfirmWatcher implements TextWatcher {
	final MoreChangePwd pwdActivity;
	private int lastLength;
	int selectionEnd;

	PasswordConfirmWatcher(MoreChangePwd pwdActivity) {
		this.pwdActivity = pwdActivity;
		this.lastLength = 0;
		this.selectionEnd = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastLength = before + count;

		String password = pwdActivity.confirmPwdInput.getText().toString();
		String iPassword = MoreChangePwd.stripIllegalChars(password);
		if (!password.equals(iPassword)) {
			// setText fires this watcher again with the stripped text.
			pwdActivity.confirmPwdInput.setText(iPassword);
		}
		pwdActivity.confirmPwdInput
				.setSelection(pwdActivity.confirmPwdInput.length());
		// This replaces the earlier before + count value, so only the field's length after
		// stripping decides the trimming.
		lastLength = pwdActivity.confirmPwdInput.length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (lastLength > 16) {
			selectionEnd = pwdActivity.confirmPwdInput.getSelectionEnd();
			// Example: typing a 17th character at the end gives length 17 and cursor 17, so
			// delete(16, 17) removes it.
			s.delete(16, selectionEnd);
		}
	}
}
