package com.renmelor.rongbeiwang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of a project's details; Serializable as part of ProjectDetail.
 */
public class Details implements Serializable {
	String title;
	ArrayList<DetailContent> content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<DetailContent> getContent() {
		return content;
	}

	public void setContent(ArrayList<DetailContent> content) {
		this.content = content;
	}
}
