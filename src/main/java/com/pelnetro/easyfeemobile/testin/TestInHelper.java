/*
 * Starts the crash-collection agent with the application context rather than the caller's.
 */
package com.pelnetro.easyfeemobile.testin;

import android.content.Context;

import com.testin.agent.TestinAgent;

/**
 * Testin崩溃收集初始化，应用启动时调用一次
 */
public class TestInHelper {

	public static void init(Context context) {
		TestinAgent.init(context.getApplicationContext());
	}
}
