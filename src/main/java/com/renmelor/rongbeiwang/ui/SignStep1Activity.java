/*
 * Reuses LogonAndSignAct, running its register-button click handler during listener setup.
 */
package com.renmelor.rongbeiwang.ui;

/**
 * 新注册页第一步
 * 
 */
public class SignStep1Activity extends LogonAndSignAct  {

	@Override
	public void initListeners() {
		onClick(registerBtn);
	}
}
