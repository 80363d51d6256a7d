/*
 * Stand-in for the Umeng social SDK (share service): an authorization or share failure.
 */
package com.umeng.socialize.exception;

public class ShareException extends Exception {
	public ShareException(String message) {
		super(message);
	}
}
