/*
 * Each method only records its call text through MobclickAgent.record; unlike UMeng's agent, it
 * reports nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;

import static com.umeng.analytics.MobclickAgent.record;

/** Stand-in for UMeng's game analytics agent: each call is logged and recorded by MobclickAgent. */
public class UMGameAgent {
	public static void setDebugMode(boolean debug) {
		record("setDebugMode " + debug);
	}

	public static void init(Context context) {
		record("init");
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void startLevel(String level) {
		record("startLevel " + level);
	}

	public static void failLevel(String level) {
		record("failLevel " + level);
	}

	public static void finishLevel(String level) {
		record("finishLevel " + level);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		record("pay " + money + " " + item + " " + number + " " + price + " " + source);
	}
}
