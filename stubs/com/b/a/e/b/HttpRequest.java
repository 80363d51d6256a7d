/*
 * Stand-in for xUtils 2's HttpRequest; only its HttpMethod enum is used.
 */
package com.b.a.e.b;

public class HttpRequest
{
	public enum HttpMethod
	{
		GET, POST
	}
}
