package com.renmelor.rongbeiwang.model;

/**
 * A platform notice; aid identifies it when its content is asked for.
 */
public class Notice {
	String aid;
	String title;
	String time;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
