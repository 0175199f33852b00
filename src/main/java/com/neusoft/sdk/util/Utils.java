/*
 * Static helpers: null-to-default conversions, logging gated by the global LOG_FLAG, and
 * connectivity checks through ConnectivityManager. UploadDataThread calls isConnect and
 * isWifiActive to decide whether to upload. Every logger call does nothing until LOG_FLAG is set
 * to true.
 */
package com.neusoft.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 功能描述：公共工具类
 */
public class Utils {

	final static String TAG = "Neusoft SDK";
	
	// 公共变量
    public static boolean LOG_FLAG = false;

	/**
	 * nvl　該当文字列はnullの場合、空文字を返す
	 * 
	 * @param str
	 * @return String
	 */
	public static String nvl(String str) {
		// Maps null to "" and returns any other string unchanged.
		if (str == null)
			return "";
		return str;
	}

	/**
	 * nvl　該当数値はnullの場合、0を返す
	 * 
	 * @param id
	 * @return Integer
	 */
	public static Integer nvl(Integer id) {
		// Returns 0 for null, so unboxing the result never fails; for example, nvl((Integer) null)
		// gives 0.
		if (id == null)
			return 0;
		return id;
	}

	/**
	 * デバッグログ表示機能：
	 * 
	 * @param type
	 *            デバッグログタイプ（i/e/d）
	 * @param str
	 *            ログ出力文字列
	 */
	public static void logger(String type, String str) {
		// Only "i", "e" and "d" are recognised, ignoring case; any other type prints nothing.
		if (Utils.LOG_FLAG) {
			if ("i".equalsIgnoreCase(type)) {
				Log.i(TAG, str);
			} else if ("e".equalsIgnoreCase(type)) {
				Log.e(TAG, str);
			} else if ("d".equalsIgnoreCase(type)) {
				Log.d(TAG, str);
			}
		}
	}

	/**
	 * デバッグログ表示機能：
	 * 
	 * @param type
	 *            デバッグログタイプ（i/e）
	 * @param str
	 *            ログ出力文字列
	 * @param throwable
	 *            エラースタスク
	 */
	public static void logger(String type, String str, Throwable throwable) {
		// This variant has no "d" branch, so a "d" call that passes a throwable prints nothing.
		if (Utils.LOG_FLAG) {
			if ("i".equalsIgnoreCase(type)) {
				Log.i(TAG, str, throwable);
			} else if ("e".equalsIgnoreCase(type)) {
				Log.e(TAG, str, throwable);
			}
		}
	}

    /**
     * check the connecting state
     * 
     * @param context
     * @return true:has Internet connection, false:no connection
     */
    public static boolean isConnect(Context context) {
        boolean isConnFlag = false; // connection flag
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the result then
        // stays false.
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) { // 网络可用
            // ネットワーク接続状態確認
            isConnFlag = conManager.getActiveNetworkInfo().isAvailable();
        }
        return isConnFlag;
    }

    /**
     * WIFI接続確認機能
     * 
     * @param context
     * @return true-->wifi接続中、false-->非wifi接続
     */
    public static boolean isWifiActive(Context context) {
        Context mApplicationContext = context.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) mApplicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Checks every network, not only the active one, and returns true at the first
                    // connected network whose type name is "WIFI". Wi-Fi can therefore count even
                    // when another network is the default.
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
