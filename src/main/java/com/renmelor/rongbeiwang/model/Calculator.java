/*
 * Pairs a total income String with a list of CalculatorCall entries. The list is stored and
 * returned by reference, so callers share it and can change it.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class Calculator {
	String totalincome; // 总收益
	ArrayList<CalculatorCall> lists;

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}

	public ArrayList<CalculatorCall> getLists() {
		return lists;
	}

	public void setLists(ArrayList<CalculatorCall> lists) {
		this.lists = lists;
	}

}
