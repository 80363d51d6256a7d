/*
 * Wraps one page of messages; getList returns the same list reference that setList stored, or
 * null.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

/**
 * A page of messages.
 */
public class MsgList {
	ArrayList<Message> list;

	public ArrayList<Message> getList() {
		return list;
	}

	public void setList(ArrayList<Message> list) {
		this.list = list;
	}
}
