/*
 * Plain holder for one bank entry: six String properties with matching getters and setters, no
 * validation, and null for anything not set.
 */
package com.renmelor.rongbeiwang.model;

public class Bank {
	 String blog;
	 String bankname;
	 String bankcode;
	 String bankid;
	 /**
	  * is_quick is a String here, but Charge keeps its own is_quick as an int, so code that
	  * compares the two must convert one of them first.
	  */
	 String is_quick;
	 String showname;
	public String getBlog() {
		return blog;
	}
	public void setBlog(String blog) {
		this.blog = blog;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getBankcode() {
		return bankcode;
	}
	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public String getBankid() {
		return bankid;
	}
	public void setBankid(String bankid) {
		this.bankid = bankid;
	}
	public String getIs_quick() {
		return is_quick;
	}
	public void setIs_quick(String is_quick) {
		this.is_quick = is_quick;
	}
	public String getShowname() {
		return showname;
	}
	public void setShowname(String showname) {
		this.showname = showname;
	}
	 
}
