package com.renmelor.rongbeiwang.model;

/**
 * A platform notice.
 */
public class Notice {
	String title;
	String time;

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
