/*
 * A plain holder for one income-calculator row: date, money and type, each an unchecked string
 * that is set and read through getters and setters.
 */
package com.renmelor.rongbeiwang.model;

/**
 * One row of the income calculator.
 */
public class CalculatorCall {
	String date;
	String money;
	String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
