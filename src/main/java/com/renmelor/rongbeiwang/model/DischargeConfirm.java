/*
 * Holds an account value, an allowed sum and a list of Bank entries, all reached through plain
 * accessors with no checks. The list is kept by reference.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class DischargeConfirm {
	String account;
	String allow_sum;
	ArrayList<Bank> banks;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAllow_sum() {
		return allow_sum;
	}

	public void setAllow_sum(String allow_sum) {
		this.allow_sum = allow_sum;
	}

	public ArrayList<Bank> getBanks() {
		return banks;
	}

	public void setBanks(ArrayList<Bank> banks) {
		this.banks = banks;
	}

}
