/*
 * Carries a description of expected income, the expected amount as a float, and a per-month list
 * of FutureCell entries held by reference.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class ExpectMoney {
	String expect_des; // 预计收益说明
	/**
	 * A float keeps only about seven significant digits, so 12345678.91 is stored as 12345679.0;
	 * Account keeps its expected money as a String instead.
	 */
	float expect_money; // 预计收益
	ArrayList<FutureCell> lists; // 每月预计收益
	public String getExpect_des() {
		return expect_des;
	}

	public void setExpect_des(String expect_des) {
		this.expect_des = expect_des;
	}

	public float getExpect_money() {
		return expect_money;
	}

	public void setExpect_money(float expect_money) {
		this.expect_money = expect_money;
	}

	public ArrayList<FutureCell> getLists() {
		return lists;
	}

	public void setLists(ArrayList<FutureCell> lists) {
		this.lists = lists;
	}

}
