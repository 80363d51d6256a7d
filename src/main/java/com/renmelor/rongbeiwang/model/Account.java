/*
 * Holds one user's account snapshot: identity, real-name and contact verification flags, balance
 * and income figures, and three expected-return fields. Flags are ints, while every money figure
 * is kept as a String, so numbers must be parsed before any arithmetic or comparison. The class is
 * Serializable so an instance can be written out whole, and toString prints every field.
 */
package com.renmelor.rongbeiwang.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized version is computed from the class shape;
 * adding, removing or retyping a field makes instances serialized earlier unreadable.
 */
public class Account implements Serializable {
	String username; // 用户名；

	String userid; // 用户ID；

	int hfstatus; // 1已开汇付

	String hfusrid; // 汇付的账户

	public int getExpect_type() {
		return expect_type;
	}

	public void setExpect_type(int expect_type) {
		this.expect_type = expect_type;
	}

	public String getExpect_money() {
		return expect_money;
	}

	public void setExpect_money(String expect_money) {
		this.expect_money = expect_money;
	}

	public String getExpect_des() {
		return expect_des;
	}

	public void setExpect_des(String expect_des) {
		this.expect_des = expect_des;
	}

	/**
	 * expect_type is an int while expect_money and expect_des are Strings; ExpectMoney in this
	 * package keeps its expected money as a float, so moving a value between the two classes needs
	 * a conversion.
	 */
	int expect_type;
	String expect_money;
	String expect_des;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getHfstatus() {
		return hfstatus;
	}

	public void setHfstatus(int hfstatus) {
		this.hfstatus = hfstatus;
	}

	public String getHfusrid() {
		return hfusrid;
	}

	public void setHfusrid(String hfusrid) {
		this.hfusrid = hfusrid;
	}

	public int getIsrelname() {
		return isrelname;
	}

	public void setIsrelname(int isrelname) {
		this.isrelname = isrelname;
	}

	public int getIsemail() {
		return isemail;
	}

	public void setIsemail(int isemail) {
		this.isemail = isemail;
	}

	public int getIsphone() {
		return isphone;
	}

	public void setIsphone(int isphone) {
		this.isphone = isphone;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAccount_sum() {
		return account_sum;
	}

	public void setAccount_sum(String account_sum) {
		this.account_sum = account_sum;
	}

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public String getIncomeSum() {
		return incomeSum;
	}

	public void setIncomeSum(String incomeSum) {
		this.incomeSum = incomeSum;
	}

	public String getReward_sum() {
		return reward_sum;
	}

	public void setReward_sum(String reward_sum) {
		this.reward_sum = reward_sum;
	}

	public String getTotal_invest() {
		return total_invest;
	}

	public void setTotal_invest(String total_invest) {
		this.total_invest = total_invest;
	}

	public String getInvestsum() {
		return investsum;
	}

	public void setInvestsum(String investsum) {
		this.investsum = investsum;
	}

	public String getPre_income() {
		return pre_income;
	}

	public void setPre_income(String pre_income) {
		this.pre_income = pre_income;
	}

	public String getFree_sum() {
		return free_sum;
	}

	public void setFree_sum(String free_sum) {
		this.free_sum = free_sum;
	}

	public String getNoreadnum() {
		return noreadnum;
	}

	public void setNoreadnum(String noreadnum) {
		this.noreadnum = noreadnum;
	}

	int isrelname; // 0未实名 1实名

	int isemail; // 0未验证 1验证

	int isphone; // 0未验证 1验证

	String realname; // 真实姓名

	/**
	 * These amounts are Strings with no initial value, so each is null until set; parse them
	 * before adding or comparing. For example, concatenating "100.50" and "20" gives "100.5020",
	 * while new BigDecimal("100.50").add(new BigDecimal("20")) gives 120.50.
	 */
	String account_sum; // 账户总额

	String capital; // 冻结金额

	String incomeSum; // 累计投资收益

	String reward_sum; // 累计获得奖励

	String total_invest; // 累计投资

	String investsum; // 待收金额

	String pre_income; // 待收收益

	String free_sum; // 可用余额

	/**
	 * Because the count is a String, an unread check means parsing it or comparing it with "0". A
	 * null value means the field was never set.
	 */
	String noreadnum; // 0未读 >0 未读

	@Override
	public String toString() {
		// Unset references print as "null" and unset ints as 0. The output includes realname and
		// both user ids.
		return "Account [username=" + username + ", userid=" + userid
				+ ", hfstatus=" + hfstatus + ", hfusrid=" + hfusrid
				+ ", isrelname=" + isrelname + ", isemail=" + isemail
				+ ", isphone=" + isphone + ", realname=" + realname
				+ ", account_sum=" + account_sum + ", capital=" + capital
				+ ", incomeSum=" + incomeSum + ", reward_sum=" + reward_sum
				+ ", total_invest=" + total_invest + ", investsum=" + investsum
				+ ", pre_income=" + pre_income + ", free_sum=" + free_sum
				+ ", noreadnum=" + noreadnum + ", expect_type=" + expect_type
				+ ", expect_money=" + expect_money + ", expect_des="
				+ expect_des + "]";
	}

}
