/*
 * Bean for one month's expected income; name, date and money are kept as strings exactly as set,
 * and stay null until their setters run.
 */
package com.renmelor.rongbeiwang.model;

/**
 * Expected income of one month.
 */
public class FutureCell {
	String name;
	String date;
	String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
