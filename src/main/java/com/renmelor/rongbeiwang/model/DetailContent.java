/*
 * A Serializable holder for one titled paragraph of a details tab, stitle and scontent, both
 * strings set and read without checks.
 */
package com.renmelor.rongbeiwang.model;

import java.io.Serializable;

/**
 * Titled paragraph of a details tab.
 */
public class DetailContent implements Serializable {
	String stitle;
	String scontent;

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getScontent() {
		return scontent;
	}

	public void setScontent(String scontent) {
		this.scontent = scontent;
	}
}
