/*
 * Stand-in for xUtils 2's RequestCallBack: HttpUtils calls one of these on the main looper.
 */
package com.b.a.e.a;

import com.b.a.d.HttpException;
import com.b.a.e.ResponseInfo;

public abstract class RequestCallBack<T>
{
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
