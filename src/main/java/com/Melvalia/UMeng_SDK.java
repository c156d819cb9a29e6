/*
 * Forwards game analytics to the UMeng game agent. init starts the agent and stores the activity,
 * OnPause and OnResume pass lifecycle events through, and the level methods report a level's
 * start, failure and finish. PayMent and OnEvent report purchases and custom events. OnEvent uses
 * the activity that init stored, so init has to run first.
 */
package com.Melvalia;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UMeng_SDK {
	/**
	 * Set only by init and read by OnEvent; it stays null until init runs.
	 */
	public static Activity m_activity;
	/**
	 * Amount reported for each pay code; for example, code "12" reports 0.1. The keys match those
	 * of umeng_name.
	 */
	public static HashMap<String, Double> umeng_price = new HashMap<String, Double>() {
		{
			put("1", 3.0);
			put("2", 10.0);
			put("3", 10.0);
			put("4", 20.0);

			put("5", 10.0);
			put("6", 20.0);
			put("7", 20.0);
			put("8", 20.0);

			put("9", 15.0);
			put("10", 29.0);
			put("11", 15.0);
			put("12", 0.1);

			put("13", 20.0);
			put("14", 15.0);
			put("15", 29.0);
		}
	};

	public static HashMap<String, String> umeng_name = new HashMap<String, String>() {
		{
			put("1", "满血复活");
			put("2", "体力大支援");
			put("3", "小赛尔豆补给");
			put("4", "大赛尔豆补给");

			put("5", "钻石小宝箱");
			put("6", "钻石大宝箱");
			put("7", "一键满级");
			put("8", "通关赛尔包");

			put("9", "战神福利包");
			put("10", "战神联盟馈赠");
			put("11", "道具大礼包");
			put("12", "新手礼包");

			put("13", "夜魔大师布莱克");
			put("14", "天蛇少主缪斯");
			put("15", "战神联盟集结");
		}
	};

	public static void init(Activity activity) {
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(activity);
		m_activity = activity;
	}

	public static void OnPause(Activity activity) {
		UMGameAgent.onPause(activity);
	}

	public static void OnResume(Activity activity) {
		UMGameAgent.onResume(activity);
	}

	public static void StartLevel(String level) {
		Log.e("UMLOG", "StartLevel level=" + level);
		UMGameAgent.startLevel(level);
	}

	public static void FailLevel(String level) {
		Log.e("UMLOG", "FailLevel");
		UMGameAgent.failLevel(level);
	}

	public static void FinishLevel(String level) {
		Log.e("UMLOG", "FinishLevel");
		UMGameAgent.finishLevel(level);
	}

	public static void PayMent(String money, int source) {
		Log.e("UMLOG", "money=" + money + " source=" + source);
		// Both maps are looked up with the same code, so code "10" reports 29.0 with its item
		// name, the fixed values 1 and 0, and the caller's source.
		UMGameAgent.pay(umeng_price.get(money), umeng_name.get(money), 1, 0,
				source);
	}

	public static void OnEvent(String name, String key, String value) {
		Log.e("UMLOG", "name=" + name + " key=" + key + " value=" + value);
		// A new map is built on every call, with the key argument stored under "type" and the
		// value argument under "quantity".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", key);
		map.put("quantity", value);
		MobclickAgent.onEvent(m_activity, name, map);
	}

}
