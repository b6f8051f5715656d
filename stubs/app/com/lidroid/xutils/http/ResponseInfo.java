/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: the result handed
 * to RequestCallBack.onSuccess. Written for this project from the app's calls.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
