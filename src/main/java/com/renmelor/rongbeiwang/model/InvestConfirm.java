/*
 * Bean for the values shown before an investment is confirmed: project id, remaining sum, account
 * and reward sum, all stored as strings with no parsing or checks.
 */
package com.renmelor.rongbeiwang.model;

/**
 * Data for confirming an investment.
 */
public class InvestConfirm {
	String pid;
	/**
	 * The sums are text, so they must be parsed before any arithmetic.
	 */
	String remain_sum;
	String account;
	String reward_sum;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRemain_sum() {
		return remain_sum;
	}

	public void setRemain_sum(String remain_sum) {
		this.remain_sum = remain_sum;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getReward_sum() {
		return reward_sum;
	}

	public void setReward_sum(String reward_sum) {
		this.reward_sum = reward_sum;
	}
}
