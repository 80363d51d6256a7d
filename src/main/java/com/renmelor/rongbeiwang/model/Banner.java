/*
 * Holds one banner's image URL and return URL as Strings; both stay null until set.
 */
package com.renmelor.rongbeiwang.model;

public class Banner  {
	
	String imgurl;
	String returl;
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getReturl() {
		return returl;
	}
	public void setReturl(String returl) {
		this.returl = returl;
	}
	
 
}
