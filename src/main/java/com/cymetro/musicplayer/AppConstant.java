package com.cymetro.musicplayer;

/**
 * 系统默认设置
 *
 */
public interface AppConstant {
	/**
	 * 设置铃声
	 */
	public static final int RINGTONE = 0;
	
	/**
	 * 设置提示音
	 */
	public static final int NOTIFICATION = 1;
	
	/**
	 * 设置闹钟提示音
	 */
	public static final int ALARM = 2;
	
	/**
	 * 设置全部
	 */
	public static final int ALL = 3;
}
