/*
 * A plain holder for one bonus-shell record: description, time and reward, all kept as unchecked
 * strings behind getters and setters.
 */
package com.renmelor.rongbeiwang.model;

/**
 * Bonus-shell record.
 */
public class BKListCell {
	String des;
	String time;
	String reward;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}
}
