/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no package
 * registry serves: it takes the page calls the app makes and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
