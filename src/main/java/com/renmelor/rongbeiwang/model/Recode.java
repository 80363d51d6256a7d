/*
 * Bean for one investment record plus its repayment plan. Setters store values as given, and
 * getters return them unchanged, including the same planlist reference. Because the PlanList
 * entries are Serializable too, the whole record can be put into an Intent extra.
 */
package com.renmelor.rongbeiwang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Investment record with its repayment plan; Serializable because it is passed as the "recode" extra.
 */
public class Recode implements Serializable {
	String pid;
	String pname;
	String otherincome;
	String time;
	String i_sum;
	String giveincome;
	/**
	 * out_sum is the only int field, so it reads 0 rather than null until set; the sums beside it
	 * are strings.
	 */
	int out_sum;
	/**
	 * Serializing the record also serializes every PlanList in this list, in list order.
	 */
	ArrayList<PlanList> planlist;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getOtherincome() {
		return otherincome;
	}

	public void setOtherincome(String otherincome) {
		this.otherincome = otherincome;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getI_sum() {
		return i_sum;
	}

	public void setI_sum(String i_sum) {
		this.i_sum = i_sum;
	}

	public String getGiveincome() {
		return giveincome;
	}

	public void setGiveincome(String giveincome) {
		this.giveincome = giveincome;
	}

	public int getOut_sum() {
		return out_sum;
	}

	public void setOut_sum(int out_sum) {
		this.out_sum = out_sum;
	}

	public ArrayList<PlanList> getPlanlist() {
		return planlist;
	}

	public void setPlanlist(ArrayList<PlanList> planlist) {
		this.planlist = planlist;
	}
}
