/*
 * Sends error and debug messages to the Android log under one shared tag.
 */
package com.obbetia.skymusic.method;

import android.util.Log;

public class LogMethod {
	private static final String TAG = "SkyMusic";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
