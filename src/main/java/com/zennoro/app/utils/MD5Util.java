/*
 * Turns the device's ANDROID_ID into a guest id by hashing its text with MD5 into lowercase hex,
 * and falls back to the raw id text if hashing fails.
 */
package com.zennoro.app.utils;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * The device's id for guest logins: the MD5 (hex) of its ANDROID_ID.
	 */
	public static String getDeviceID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"))) {
				// Masking with 0xff makes each byte 0 to 255, so a negative byte such as -1 prints
				// as the two digits ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(androidId);
		}
	}
}
