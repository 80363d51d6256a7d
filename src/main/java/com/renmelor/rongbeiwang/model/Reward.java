package com.renmelor.rongbeiwang.model;

/**
 * Rewards of a project: first, last and highest investor; any may be empty.
 */
public class Reward {
	String first;
	String end;
	String high;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}
}
