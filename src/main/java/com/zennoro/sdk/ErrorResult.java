/*
 * Defines negative SDK error codes and keeps one static last-error code, starting at 0, that SDK
 * code sets on failure and callers read afterwards; nothing here clears it back to 0.
 */
package com.zennoro.sdk;

public class ErrorResult {
	
	public static final int ERR_UNKNOWN = -1001;

	public static final int ERR_GPS_DOWN = -100;
	public static final int ERR_GPS_NOT_AVAILABLE = -101;
	
	public static final int ERR_NETWORK_NOT_CONNECTED = -200;
	
	public static final int ERR_ACCOUNT_NOT_LOGIN = -300;
	public static final int ERR_ACCOUNT_EXISTS = -301;
	
	public static final int ERR_PARAMETER = -401;
	
	private static int mErrorCode = 0;
	
	public static int getErrorCode() {
		return mErrorCode;
	}
	
	public static void setErrorCode(int errCode) {
		mErrorCode = errCode;
	}
	
}
