/*
 * Wraps a list of lists of Project, so each inner list is one group; toString prints the nested
 * lists as they are.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class ProjectList {
	ArrayList<ArrayList<Project>> data;

	public ArrayList<ArrayList<Project>> getData() {
		return data;
	}

	public void setData(ArrayList<ArrayList<Project>> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProjectList [data=" + data + "]";
	}

}
