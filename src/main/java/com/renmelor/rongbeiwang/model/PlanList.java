/*
 * Bean for one repayment of a plan, kept Serializable so it can travel inside a Recode's planlist;
 * date, money and type are all strings.
 */
package com.renmelor.rongbeiwang.model;

import java.io.Serializable;

/**
 * One repayment of a plan; money may contain thousands separators.
 */
public class PlanList implements Serializable {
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
