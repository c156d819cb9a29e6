package com.ed;

import android.util.Log;

/** Stand-in for the Migu billing SDK's start-up call: it only notes that it ran. */
public class MiguCode {
	public static boolean initialized = false;

	public static void init() {
		initialized = true;
		Log.i("MiguCode", "init");
	}
}
