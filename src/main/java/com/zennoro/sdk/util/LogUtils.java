package com.zennoro.sdk.util;

import android.content.Context;

/**
 * The SDK's log module: start() turns the console log on, stop() turns it off again.
 */
public class LogUtils {
	private static LogUtils instance;

	private LogUtils() {
	}

	public static synchronized LogUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LogUtils();
		}
		return instance;
	}

	public void start() {
		ConsoleLog.enabled = true;
	}

	public void stop() {
		ConsoleLog.enabled = false;
	}
}
