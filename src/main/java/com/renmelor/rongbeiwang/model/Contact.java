/*
 * A plain holder for the customer-service contacts: call, wxServe, qq, weibo and weixin. Each is a
 * string stored and returned as given through getters and setters, with no checks or defaults, so
 * an unset field reads as null.
 */
package com.renmelor.rongbeiwang.model;

/**
 * Customer-service contacts.
 */
public class Contact {
	String call;
	String wxServe;
	String qq;
	String weibo;
	String weixin;

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public String getWxServe() {
		return wxServe;
	}

	public void setWxServe(String wxServe) {
		this.wxServe = wxServe;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
