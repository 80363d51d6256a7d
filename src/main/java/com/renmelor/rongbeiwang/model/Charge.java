/*
 * Holds recharge data: the usable amount as a String, the quick-recharge flag as an int, and a
 * list of ChargeBank entries stored by reference.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class Charge {
	String account; // 当前可以使用金额
	/**
	 * An unset int defaults to 0, which matches the "not enabled" case.
	 */
	int is_quick; // 是否开通快捷充值 0否 1 是
	ArrayList<ChargeBank> banks;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getIs_quick() {
		return is_quick;
	}

	public void setIs_quick(int is_quick) {
		this.is_quick = is_quick;
	}
	public ArrayList<ChargeBank> getBanks() {
		return banks;
	}

	public void setBanks(ArrayList<ChargeBank> banks) {
		this.banks = banks;
	}

}
