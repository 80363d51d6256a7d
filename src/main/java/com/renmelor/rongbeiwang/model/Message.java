/*
 * Bean for one user message with an id, title, time and read status; each getter returns exactly
 * what its setter stored.
 */
package com.renmelor.rongbeiwang.model;

/**
 * A user message; status 0 is unread.
 */
public class Message {
	String msgid;
	String title;
	String time;
	/**
	 * Being an int, status reads 0 until it is set, which the class comment treats as unread.
	 */
	int status;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
