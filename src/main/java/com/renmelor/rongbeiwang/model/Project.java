/*
 * Holds one project summary: names, ids, rate and extra rate, cycle, total sum, a progress value,
 * repayment text, logo, online time, and activity and app fields. All fields except speed are
 * Strings, and null means not set. ProjectList nests instances of this class in lists of lists.
 */
package com.renmelor.rongbeiwang.model;

public class Project {
	private String addrate;

	private String minmoney;

	private String app;

	private String apptype;

	private String activity_name;

	private String imgurl;

	private String pname;// 项目名称

	private String cycle;// 投资周期

	private String pid;

	private String pnum;// 项目标号

	/**
	 * ptype is a String, so test it with "1".equals(ptype) rather than ==; this also returns false
	 * when ptype is null.
	 */
	private String ptype;// 1 无固定期限 2 即来即走

	/**
	 * rate and addrate are both Strings, so combining them as text gives "8.51.5" from "8.5" and
	 * "1.5"; parsing each with Double.parseDouble first gives 10.0.
	 */
	private String rate;// 利率

	private String p_sum;

	/**
	 * speed is the only int field, so it reads 0 when unset and no range is enforced.
	 */
	private int speed;

	private String short_name;

	private String replay;

	private String logo;
	private String online_time;

	public String getAddrate() {
		return addrate;
	}

	public void setAddrate(String addrate) {
		this.addrate = addrate;
	}

	public String getMinmoney() {
		return minmoney;
	}

	public void setMinmoney(String minmoney) {
		this.minmoney = minmoney;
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

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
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

	public String getP_sum() {
		return p_sum;
	}

	public void setP_sum(String p_sum) {
		this.p_sum = p_sum;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getReplay() {
		return replay;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOnline_time() {
		return online_time;
	}

	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}
 

	/**
	 * Fields print in a different order from their declarations; activity, image, app, addrate and
	 * minmoney come last, and unset values print as "null".
	 */
	@Override
	public String toString() {
		return "Project [pname=" + pname + ", cycle=" + cycle + ", pid=" + pid
				+ ", pnum=" + pnum + ", ptype=" + ptype + ", rate=" + rate
				+ ", p_sum=" + p_sum + ", speed=" + speed + ", short_name="
				+ short_name + ", replay=" + replay + ", logo=" + logo
				+ ", online_time=" + online_time + ", activity_name="
				+ activity_name + ", imgurl=" + imgurl + ", app=" + app
				+ ", apptype=" + apptype + ", addrate=" + addrate
				+ ", minmoney=" + minmoney + "]";
	}

}
