/*
 * Bean for one row of a project's investor list; investor, time and money are strings that are
 * stored and returned unchanged, and are null until set.
 */
package com.renmelor.rongbeiwang.model;

/**
 * One investor of a project.
 */
public class InvestList {
	String invester;
	String time;
	String money;

	public String getInvester() {
		return invester;
	}

	public void setInvester(String invester) {
		this.invester = invester;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
