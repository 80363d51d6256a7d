/*
 * Stand-in for xUtils 2's HttpException (the library is not served by a registry): the failure
 * handed to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception
{
	public HttpException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
