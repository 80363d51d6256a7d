/*
 * Stand-in for xUtils 2's ResponseInfo: the reply handed to RequestCallBack.onSuccess.
 */
package com.b.a.e;

public class ResponseInfo<T>
{
	public final T result;

	public ResponseInfo(T result)
	{
		this.result = result;
	}
}
