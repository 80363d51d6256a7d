/*
 * A plain holder for one repayment on a calendar day: type, date, name, name2, money and status,
 * all strings behind getters and setters. Nothing here parses or validates them, so the date and
 * status formats hold only if the code that fills them keeps them.
 */
package com.renmelor.rongbeiwang.model;

/**
 * One repayment on a calendar day; date is yyyy-MM-dd, status "1" received, "0" due.
 */
public class CalendarCell {
	String type;
	String date;
	String name;
	String name2;
	String money;
	String status;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
