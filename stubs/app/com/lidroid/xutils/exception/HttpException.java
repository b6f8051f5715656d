/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: the error handed
 * to RequestCallBack.onFailure. Written for this project from the app's calls.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
