/*
 * Holds the full detail of one project. It has the core fields of Project plus raised and
 * remaining amounts, start price, status code, last investment time, an investment count value,
 * and a list of Details. toString leaves out addrate, online_time, app, apptype and speed.
 */
package com.renmelor.rongbeiwang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Without an explicit serialVersionUID, changing any field changes the computed version and breaks
 * reading instances serialized earlier.
 */
public class ProjectDetail implements Serializable {

	String addrate;
	String online_time;
	String app;
	String apptype;
	/**
	 * An unset speed reads 0, and nothing here limits its range.
	 */
	int speed; // 投资项目-购买进度

	String pname;// 项目名称

	String pid;// 项目ID

	String pnum;// 项目编号

	String ptype;// 1 无固定期限 2 即来即走

	String rate;// 预期年化收益率

	String cycle;// 投资周期

	/**
	 * p_sum, gain_sum and remain_sum are Strings, so parse them before comparing; for example, new
	 * BigDecimal("1000.00").compareTo(new BigDecimal("250.00")) returns 1.
	 */
	String p_sum;// 项目总金额

	String gain_sum;// 已赚金额

	String remain_sum;// 剩余可投金额

	/**
	 * The code is a String, so compare it with equals against "1" through "4"; a null or unlisted
	 * value matches none of them.
	 */
	String short_name_type;// 1：秒杀，2：人气，3：短期，4：秒杀

	String short_name; // 项目介绍

	String start_price;// 起投金额

	String logo;// logo 需要拼接成网络路劲

	String activity_name;// 活动名称，取第一个元素

	/**
	 * Status codes are Strings, so "1".equals(status) is the test; values not in the note above
	 * are not mapped here.
	 */
	String status;// 1：投标 15:到期回款 10:报名 3:满标 0:预热 20:流标 4:招标

	String replay;// 项目详情里面的还款方式

	String end_time;// 最后投资时间

	String investnum;
	/**
	 * pdes is stored and returned by reference. Because the class is Serializable, every Details
	 * element must also be Serializable, or writing the object throws NotSerializableException.
	 */
	ArrayList<Details> pdes;

	public String getAddrate() {
		return addrate;
	}

	public void setAddrate(String addrate) {
		this.addrate = addrate;
	}

	public String getOnline_time() {
		return online_time;
	}

	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getP_sum() {
		return p_sum;
	}

	public void setP_sum(String p_sum) {
		this.p_sum = p_sum;
	}

	public String getGain_sum() {
		return gain_sum;
	}

	public void setGain_sum(String gain_sum) {
		this.gain_sum = gain_sum;
	}

	public String getRemain_sum() {
		return remain_sum;
	}

	public void setRemain_sum(String remain_sum) {
		this.remain_sum = remain_sum;
	}

	public String getShort_name_type() {
		return short_name_type;
	}

	public void setShort_name_type(String short_name_type) {
		this.short_name_type = short_name_type;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getStart_price() {
		return start_price;
	}

	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReplay() {
		return replay;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getInvestnum() {
		return investnum;
	}

	public void setInvestnum(String investnum) {
		this.investnum = investnum;
	}

	public ArrayList<Details> getPdes() {
		return pdes;
	}

	public void setPdes(ArrayList<Details> pdes) {
		this.pdes = pdes;
	}

	@Override
	public String toString() {
		return "ProjectDetail [pname=" + pname + ", pid=" + pid + ", pnum="
				+ pnum + ", ptype=" + ptype + ", rate=" + rate + ", cycle="
				+ cycle + ", p_sum=" + p_sum + ", gain_sum=" + gain_sum
				+ ", remain_sum=" + remain_sum + ", short_name_type="
				+ short_name_type + ", short_name=" + short_name
				+ ", start_price=" + start_price + ", logo=" + logo
				+ ", activity_name=" + activity_name + ", status=" + status
				+ ", replay=" + replay + ", end_time=" + end_time
				+ ", investnum=" + investnum + ", pdes=" + pdes + "]";
	}

}
