/*
 * Loads the native library "megjb" when the application starts, then calls MiguCode.init().
 */
package com.solnebex.seh;

import android.app.Application;

import com.ed.MiguCode;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		//加载so库
		System.loadLibrary("megjb");

		// 初始化
		MiguCode.init();

	}

}
