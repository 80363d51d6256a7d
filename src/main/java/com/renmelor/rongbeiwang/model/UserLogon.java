package com.renmelor.rongbeiwang.model;

/**
 * Log-on reply data; hfstatus 1 means the escrow account is open, isphonefirst "1" shows the first-phone dialog.
 */
public class UserLogon {
	String username;
	String userid;
	int hfstatus;
	String isphonefirst;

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

	public String getIsphonefirst() {
		return isphonefirst;
	}

	public void setIsphonefirst(String isphonefirst) {
		this.isphonefirst = isphonefirst;
	}
}
