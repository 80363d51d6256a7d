/*
 * Groups calendar data: the day numbers that have returned items, a list of CalendarCell entries,
 * and three summary amounts kept as Strings. Both lists are stored and returned by reference
 * without copying, and toString prints them through their own toString.
 */
package com.renmelor.rongbeiwang.model;

import java.util.ArrayList;

public class CalendarModel {
	/**
	 * With a list of Integer, date.contains(5) works through autoboxing, but date.remove(5)
	 * removes the element at index 5 and not the value 5; use remove(Integer.valueOf(5)) instead.
	 */
	ArrayList<Integer> date; // 有收回项目的日期
	ArrayList<CalendarCell> list;
	String sum; // 可用余额
	String gainSum; // 累计投资收益
	String giveSum; // 累计获得奖励

	public ArrayList<Integer> getDate() {
		return date;
	}

	public void setDate(ArrayList<Integer> date) {
		this.date = date;
	}

	public ArrayList<CalendarCell> getList() {
		return list;
	}

	public void setList(ArrayList<CalendarCell> list) {
		this.list = list;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getGainSum() {
		return gainSum;
	}

	public void setGainSum(String gainSum) {
		this.gainSum = gainSum;
	}

	public String getGiveSum() {
		return giveSum;
	}

	public void setGiveSum(String giveSum) {
		this.giveSum = giveSum;
	}

	@Override
	public String toString() {
		return "CalendarModel [date=" + date + ", list=" + list + ", sum="
				+ sum + ", gainSum=" + gainSum + ", giveSum=" + giveSum + "]";
	}

	 

}
