/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the request
 * method the app names. Written for this project from the app's calls.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
