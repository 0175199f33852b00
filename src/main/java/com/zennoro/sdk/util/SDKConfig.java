/*
 * Compile-time constants for the SDK: GPS upload frequency bounds, operation-type and
 * upload-status codes, trip timing and distance thresholds, and a database path selector.
 */
package com.zennoro.sdk.util;

/**
 * SDK配置文件
 * 
 */
public class SDKConfig {
	// GPS监听频率
	public static final int GPS_UPLOAD_FREQUENCY_DEFAULT = 300;
	/**
	 * These are the bounds for the GPS upload frequency; the default of 300 lies between them.
	 */
	public static final int GPS_UPLOAD_FREQUENCY_MIN = 10;
	public static final int GPS_UPLOAD_FREQUENCY_MAX = 600;

	public static final int OPERATION_TYPE_NONE = 0;
	public static final int OPERATION_TYPE_SCREEN = 1;
	public static final int OPERATION_TYPE_VOICE = 2;
	public static final int OPERATION_TYPE_COMMU = 3;

	public static final int UPLOAD_DOWNLOAD = 0x0a;
	public static final int UPLOAD_NO = 0x00;

	public static final int UPLOAD_YES = 0x01;
	public static final int UPLOAD_GPSYES = UPLOAD_YES;
	/**
	 * Each status is one more than the previous, giving GPS 1, SBH 2, TAN 3 and SEN 4. These are
	 * sequential codes, not bit flags, because 3 equals 1 | 2.
	 */
	public static final int UPLOAD_SBHYES = UPLOAD_GPSYES +UPLOAD_YES ;
	public static final int UPLOAD_TANYES = UPLOAD_SBHYES + UPLOAD_YES;
	public static final int UPLOAD_SENYES = UPLOAD_TANYES +UPLOAD_YES;
	public static final String SDK_VERSION = "Android sdk 1.0.0";
	// 行程结束休眠时间5分钟
	public static final int TRIP_END_TIMER = 300000; 
	//行程最短距离
	public static final int TRIP_MIN_DISTANCE = 500;//单位米
	
	public static final int SQLLITE_PATH_TEST = 1;
	public static final int SQLLITE_PATH_REALSE = 0;
	/**
	 * Fixed at compile time to SQLLITE_PATH_REALSE, that is 0.
	 */
	public static final int SQLLITE_PATH = SQLLITE_PATH_REALSE;
	
	

}
