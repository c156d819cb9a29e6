package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for UMeng analytics (no analytics server is reached here): each call is logged and
 * kept in {@link #RECORDED}, with the game agent's calls.
 */
public class MobclickAgent {
	public static final List<String> RECORDED = new ArrayList<String>();

	public static void record(String call) {
		RECORDED.add(call);
		Log.i("UMeng", call);
	}

	public static void onEvent(Context context, String name, Map<String, String> attributes) {
		record("onEvent " + name + " " + attributes);
	}
}
