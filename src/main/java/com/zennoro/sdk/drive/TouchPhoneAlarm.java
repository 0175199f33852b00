/*
 * Broadcast receiver that records the most recent kind of phone use in mType. A caller reads it
 * with touchPhoneType and resets it with clearTouchPhone. The start and stop methods register and
 * unregister it on the application context, and mListening stops either from running twice.
 */
package com.zennoro.sdk.drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zennoro.sdk.util.SDKConfig;

/**
 * Detects phone use while driving: the screen unlocked or turned on (SCREEN), a call in progress
 * (VOICE) or a call being dialled (COMMU). touchPhoneType gives the last use since clearTouchPhone.
 */
public class TouchPhoneAlarm extends BroadcastReceiver {
	private final Context mContext;
	/**
	 * Volatile because onReceive writes it on the main thread while touchPhoneType may be read
	 * from another thread.
	 */
	private volatile int mType = SDKConfig.OPERATION_TYPE_NONE;
	private boolean mListening = false;

	public TouchPhoneAlarm(Context context) {
		mContext = context.getApplicationContext();
	}

	public void startTouchPhoneListener() {
		if (mListening) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		// The overload that takes flags is used from API 26 on; older versions use the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= 26) {
			mContext.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(this, filter);
		}
		mListening = true;
	}

	public void stopTouchPhoneListener() {
		if (mListening) {
			// Unregistering a receiver that is not registered throws, which the mListening check
			// prevents.
			mContext.unregisterReceiver(this);
			mListening = false;
		}
	}

	public void clearTouchPhone() {
		mType = SDKConfig.OPERATION_TYPE_NONE;
	}

	public int touchPhoneType() {
		return mType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the last event counts: dialling and then unlocking the screen leaves SCREEN, not
		// COMMU.
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
			mType = SDKConfig.OPERATION_TYPE_COMMU;
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			// Only OFFHOOK counts. RINGING and IDLE leave mType unchanged, so the end of a call
			// does not clear it.
			if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				mType = SDKConfig.OPERATION_TYPE_VOICE;
			}
		} else {
			// Covers SCREEN_ON and USER_PRESENT, the only other actions in the filter.
			mType = SDKConfig.OPERATION_TYPE_SCREEN;
		}
	}
}
