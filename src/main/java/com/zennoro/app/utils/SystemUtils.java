/*
 * Returns the user to the tab main screen, closing any screens stacked above it.
 */
package com.zennoro.app.utils;

import android.content.Context;
import android.content.Intent;

import com.zennoro.app.activity.TabMainActivity;

public class SystemUtils {

	/**
	 * 回到主界面并清除其上的Activity
	 */
	public static void exitApp(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, TabMainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing TabMainActivity in the
		// task instead of ending the process.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
