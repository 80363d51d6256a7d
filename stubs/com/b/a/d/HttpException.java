/*
 * Stand-in for xUtils 2's HttpException (the library is not served by a registry): the failure
 * handed to RequestCallBack.onFailure, with the HTTP status code when there was one (0 otherwise).
 */
package com.b.a.d;

public class HttpException extends Exception
{
	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg, Throwable cause)
	{
		super(msg, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode()
	{
		return exceptionCode;
	}
}
