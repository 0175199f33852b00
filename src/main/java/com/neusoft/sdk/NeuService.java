/*
 * Static entry point that checks arguments and forwards each call to the NeuDispatcher singleton
 * with the current time in whole seconds. The onResume and onPause calls for an Activity, Fragment
 * or any object also scan the stack trace for a same-named method of another class up the call
 * chain, and drop the call with an error log if none is found. Page and event calls need a
 * non-empty id and pass the application context. Recommendation queries post a background request
 * whose raw result reaches the caller's callback. All forwarding methods are synchronized on the
 * class, so concurrent callers are serialized.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.neusoft.sdk.util.DeviceInfoUtil;
import com.neusoft.sdk.util.Utils;

public class NeuService {
	
	/**
	 * Returns true if any frame deeper than the direct caller has the given method name and
	 * belongs to a class other than NeuService. For example, MyActivity.onResume calls
	 * onResume(ctx), which calls onResume(ctx, ""), which calls this. Frame 2 is NeuService and is
	 * skipped, and frame 3, MyActivity.onResume, matches. The match may sit at any depth, not only
	 * at the immediate caller.
	 */
	static boolean checkCalledMethod(String methodName) {
		StackTraceElement[] stackElements = (new Throwable()).getStackTrace();
		if (stackElements.length >= 2) {
			// Index 0 is this method and index 1 is its NeuService caller, so the scan starts at
			// 2.
			for (int i = 2; i < stackElements.length; i++) {
				StackTraceElement stackElement = stackElements[i];
				if (stackElement.getMethodName().equals(methodName) && !NeuService.class.getName().equals(stackElement.getClassName())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public synchronized static void onResume(Context context) {
		// Delegates with an empty page name, which the lifecycle calls accept, unlike onPageStart,
		// which rejects an empty id.
		onResume(context, "");
	}

	public synchronized static void onResume(final Context context,final String page_name) {
		if (context != null && page_name != null) {
			if (!checkCalledMethod("onResume")) {
				Utils.logger("e", "onResume(Context context)不在Activity.onResume()中被调用");
				return;
			}
			// Dividing by 1000 turns milliseconds into whole seconds; for example 123456789 ms
			// becomes 123456.
			NeuDispatcher.getInstance().onResume(context, page_name, System.currentTimeMillis()/1000);
		} else {
			Utils.logger("e", "Context onResume parame is null");
		}
	}

	public synchronized static void onPause(Context context) {
		onPause(context, "");
	}

	public synchronized static void onPause(final Context context, final String page_name) {
		if (context != null && page_name != null) {
			if (!checkCalledMethod("onPause")) {
				Utils.logger("e", "onPause(Context context)不在Activity.onPause()中被调用");
				return;
			}
			NeuDispatcher.getInstance().onPause(context,page_name,System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "Context onPause parame is null");
		}
	}

	public synchronized static void onResume(Fragment fragment) {
		onResume(fragment, "");
	}

	/**
	 * Checks for "onResume", the same name as the Activity case, so any other class's onResume up
	 * the chain passes.
	 */
	public synchronized static void onResume(Fragment fragment,final String page_name) {
		if (fragment != null && page_name != null) {
			if (!checkCalledMethod("onResume")) {
				Utils.logger("e", "onResume(Fragment fragment)不在Fragment.onResume()中被调用");
				return;
			}
			NeuDispatcher.getInstance().onResume(fragment, page_name, System.currentTimeMillis()/1000);
		} else {
			Utils.logger("e", "Fragment onResume parame is null");
		}
	}

	public synchronized static void onPause(Fragment fragment) {
		onPause(fragment, "");
	}

	public synchronized static void onPause(final Fragment fragment, final String page_name) {
		if (fragment != null && page_name != null) {
			if (!checkCalledMethod("onPause")) {
				Utils.logger("e", "onPause(Fragment fragment)不在Fragment.onPause()中被调用");
				return;
			}
			NeuDispatcher.getInstance().onPause(fragment, page_name, System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "Fragment onPause parame is null");
		}
	}

	public synchronized static void onResume(Object ob) {
		onResume(ob, "");
	}

	/**
	 * Accepts any object, but still needs some non-NeuService onResume up the call chain.
	 */
	public synchronized static void onResume(final Object ob, final String page_name) {
		if (ob != null && page_name != null) {
			if (!checkCalledMethod("onResume")) {
				Utils.logger("e", "onResume(Object ob)不在Activity.onResume()中被调用");
				return;
			}
			NeuDispatcher.getInstance().onResume(ob, page_name, System.currentTimeMillis()/1000);
		} else {
			Utils.logger("e", "Object onResume parame is null");
		}
	}

	public synchronized static void onPause(Object ob) {
		onPause(ob, "");
	}

	public synchronized static void onPause(final Object ob, final String page_name) {
		if (ob != null && page_name != null) {
			if (!checkCalledMethod("onPause")) {
				Utils.logger("e", "onPause(Object ob)不在Activity.onPause()中被调用");
				return;
			}
			NeuDispatcher.getInstance().onPause(ob, page_name, System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "Object onPause parame is null");
		}
	}
	
	public synchronized static void onPageStart(final Context context,final String page_id) {
		// Unlike the lifecycle calls, this makes no stack check, and it passes the application
		// context rather than the caller's.
		if (context != null && page_id != null && !("".equals(page_id))) {
			NeuDispatcher.getInstance().onPageStart(context.getApplicationContext(),page_id,System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "onPageStart parame is null");
		}
	}
	
	public synchronized static void onPageEnd(final Context context,final String page_id) {
		if (context != null && page_id != null && !("".equals(page_id))) {
			NeuDispatcher.getInstance().onPageEnd(context.getApplicationContext(),page_id,System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "onPageEnd parame is null");
		}
	}
	
	public synchronized static void onEventStart(final Context context,final String event_id,final String label) {
		// The label may be empty but not null, while event_id must be non-empty.
		if (context != null && event_id != null && !("".equals(event_id))&& label != null) {
			NeuDispatcher.getInstance().onEventStart(context.getApplicationContext(),event_id,label,System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "onPageStart parame is null");
		}
	}
	
	public synchronized static void onEventEnd(final Context context,final String event_id,final String label) {
		if (context != null && event_id != null && !("".equals(event_id)) && label != null) {
			NeuDispatcher.getInstance().onEventEnd(context.getApplicationContext(),event_id,label,System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "onPageEnd parame is null");
		}
	}
	
	public synchronized static void onEvent(final Context context,final String event_id,final String label) {
		if (context != null && event_id != null && !("".equals(event_id)) && label != null) {
			// One-shot event; it goes to the dispatcher overload that records a count of 1.
			NeuDispatcher.getInstance().onEvent(context.getApplicationContext(),event_id,label,System.currentTimeMillis() / 1000);
		} else {
			Utils.logger("e", "onEvent parame is null");
		}
	}
	
	public synchronized static void setAccount(final Context context,final String username,final boolean md5_flag) {
		if (context != null && username != null && !("".equals(username))) {
			// md5_flag chooses whether the dispatcher hashes the name first; the context is passed
			// unchanged.
			NeuDispatcher.getInstance().setAccount(context,username,md5_flag);
		} else {
			Utils.logger("e", "setAccount parame is null");
		}
	}
	
	public synchronized static void onExit() {
		// Only resets the flag and posts nothing; the next onResume, onPageStart or onEventStart
		// then draws a new indexID and calls onOpen, which gives a new session ID.
		NeuDispatcher.firstLoadFlag = true;
	}
	
	public synchronized static void queryRec(Context context,String scenario_id,RecResultCallback recResultCallback) {
		if (context != null && scenario_id != null && recResultCallback != null && !("".equals(scenario_id))) {
			// A null item id makes QueryRecThread build the URL without the itemId parameter.
			NeuDispatcher.getInstance().doQueryRec(context,scenario_id,null,recResultCallback);
		} else {
			Utils.logger("e", "queryRec parame is null");
		}
	}
	
	public synchronized static void queryRecByItem(Context context,String scenario_id, String item_id,RecResultCallback recResultCallback) {
		// Both ids must be non-empty, and the item id is sent as an extra query parameter.
		if (context != null && scenario_id != null && recResultCallback != null && !("".equals(scenario_id)) && item_id != null && !("".equals(item_id))) {
			NeuDispatcher.getInstance().doQueryRec(context,scenario_id,item_id,recResultCallback);
		} else {
			Utils.logger("e", "queryRec parame is null");
		}
	}
	
	/**
	 * Runs on the caller's thread and is not synchronized.
	 */
	public static String getUDID(Context context) {
		DeviceInfoUtil dev = new DeviceInfoUtil(context);
		String udid = dev.getUdidNew();
		return udid;
	}
	
	/**
	 * Prefers the account stored through MainService and falls back to the device UDID when that
	 * account is null or empty.
	 */
	public static String getRecUID(Context context) {
		MainService ms = MainService.getInstance();
		
		String account = ms.getAccount(context);
		if (TextUtils.isEmpty(account)) {
			DeviceInfoUtil dev = new DeviceInfoUtil(context);
			account = dev.getUdidNew();
		}
		
		return account;
	}

}
