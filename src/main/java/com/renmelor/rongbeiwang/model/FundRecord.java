/*
 * Plain holder for one fund movement row, filled through its setters and read through its getters;
 * every field starts null or 0 until set.
 */
package com.renmelor.rongbeiwang.model;

/**
 * Fund movement row; direction 1 is money in, 2 money out.
 */
public class FundRecord {
	String type;
	String time;
	int direction;
	/**
	 * Money stays a String, so any formatting it arrives with is kept as is.
	 */
	String money;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
