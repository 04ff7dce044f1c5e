/*
 * Routes errors to Android's Log under the caller's tag, and debug lines under one fixed tag.
 */
package com.fentenix.alpha.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "fentenix";

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
