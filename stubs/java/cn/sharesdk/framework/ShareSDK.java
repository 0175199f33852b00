/*
 * Stand-in for the ShareSDK sign-in and share service (cannot be had): called members only.
 * The account a platform signs in is the run's input: the system property zennoro.sns.<Name>
 * ("openid|nickname|avatar"); without one the sign-in reports onError.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	static Context getContext() {
		return sContext;
	}
}
