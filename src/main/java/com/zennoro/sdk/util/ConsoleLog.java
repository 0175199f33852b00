package com.zennoro.sdk.util;

import android.util.Log;

/**
 * The SDK's console log. Lines are written only while the log module is started (LogUtils).
 */
public class ConsoleLog {
	static volatile boolean enabled = false;

	public static void v(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
}
