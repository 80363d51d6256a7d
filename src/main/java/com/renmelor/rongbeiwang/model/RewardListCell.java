/*
 * Bean for one reward movement row; all four fields are strings, flow included, so a direction
 * check compares text rather than numbers.
 */
package com.renmelor.rongbeiwang.model;

/**
 * Reward movement; flow "1" in, "2" out.
 */
public class RewardListCell {
	String type;
	String time;
	/**
	 * Holds "1" or "2" as text; any other value is stored without a check.
	 */
	String flow;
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

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
