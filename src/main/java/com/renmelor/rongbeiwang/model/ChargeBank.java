package com.renmelor.rongbeiwang.model;

/**
 * Bank offered for charging with its single (db) and daily (lj) limits.
 */
public class ChargeBank {
	String name;
	String bankname;
	String db;
	String lj;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getDb() {
		return db;
	}

	public void setDb(String db) {
		this.db = db;
	}

	public String getLj() {
		return lj;
	}

	public void setLj(String lj) {
		this.lj = lj;
	}
}
