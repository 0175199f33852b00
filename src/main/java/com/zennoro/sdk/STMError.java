/*
 * Defines the SDK's integer result codes, grouped by range: 0 for success, 11xx for setup and user
 * state, 12xx for network, 13xx for GPS, 14xx for sync and delete, and 1995–1999 for data, server,
 * parameter and unknown errors. getDescription turns a code into a Chinese message. It uses a
 * static SparseArray that initErrorArray builds once, on first use. Any code with no entry falls
 * back to the unknown-error text.
 */
package com.zennoro.sdk;

import android.util.SparseArray;

public class STMError {
	public static final int SUCCESS = 0; // 操作成功
	
	public static final int ERR_NOT_INIT = 1100; // 应用未初始化
	public static final int ERR_NOT_VALID_KEY = 1101; //应用的Key或者Secrect不正确
	public static final int ERR_NOT_VALID_USERID = 1102; // 用户Id为空或者不正确
	public static final int ERR_NOT_VALID_USER = 1103; // 无效的用户
	public static final int ERR_NOT_LOGIN = 1104; // 用户未登录
	public static final int ERR_TRIPMODE_INCORRECT = 1105; //当前行程模式不正确
	
	public static final int ERR_NETWORK_NOT_TURNON = 1200; // 网络未连接
	public static final int ERR_NETWORK_CONNECT_FAILED = 1201; // 网络连接失败
	public static final int ERR_NETWORK_CONNECT_TIMEOUT = 1202; // 网络连接超时
	public static final int ERR_NETWORK_SERVER_UNREACHED = 1203; // 服务器无法访问
	public static final int ERR_NETWORK_REQUEST_ERROR = 1204; // 用户请求错误
	public static final int ERR_NETWORK_EMPTY_RESULT = 1205; //数据为空
	
	public static final int ERR_GPS_OFF = 1300; // GPS未打开
	public static final int ERR_GPS_NOT_AVAILABLE = 1301; // GPS不可用
	
	public static final int ERR_SYNC_FAILED = 1401; // 同步数据失败
	public static final int ERR_SERVER_DELETE_FAILED = 1402; // 服务器错误之删除数据失败
	/**
	 * Codes 1403–1405 all mean a delete partly succeeded. They differ only in why some trips were
	 * not deleted on the server: already deleted, not present, or both.
	 */
	public static final int ERR_DELETE_ALREADY = 1403; // 删除数据部分成功, 部分行程服务器已删除过 
	public static final int ERR_DELETE_NOT_EXISTS = 1404; // 删除数据部分成功, 部分行程服务器端不存在 
	public static final int ERR_DELETE_PART_SUCCESS = 1405; // 删除数据部分成功, 部分行程服务器端不存在且部分行程服务器已删除过 
	
	public static final int ERR_DATA_WRONG = 1995; // 返回数据有误，数据无法解析
	public static final int ERR_NO_DATA = 1996; // 没有数据
	public static final int ERR_SERVER = 1997; // 服务器内部错误
	
	public static final int ERR_PARAMETE = 1998; // 参数错误
	public static final int ERR_UNKNOWN = 1999; // 未知错误

	/**
	 * Stays null until initErrorArray first runs. It is then filled once and reused by every later
	 * lookup.
	 */
	private static SparseArray<String> mErrorArray = null;
	
	/**
	 * Needs initErrorArray to have run first, because a null table throws NullPointerException at
	 * the get call. Both a missing code and an empty message give "未知错误". For example, code 1500
	 * has no entry, so it returns the same text as ERR_UNKNOWN.
	 */
	private static String getArrayError(int code){
		String msg = mErrorArray.get(code);
		return msg == null || msg.length() == 0 ? "未知错误" : msg;
	}
	
	public static String getDescription(int code){
		// Builds the table if needed, so callers can ask for a description without setting
		// anything up first.
		initErrorArray();
		return getArrayError(code);
	}
	
	/**
	 * Safe to call more than once: the null check means only the first call fills the table. Later
	 * calls change nothing.
	 */
	public static void initErrorArray(){
		if (mErrorArray == null){
			mErrorArray = new SparseArray<String>();
			mErrorArray.put(STMError.SUCCESS, "成功");
			
			mErrorArray.put(STMError.ERR_NOT_INIT, "应用未初始化");
			mErrorArray.put(STMError.ERR_NOT_VALID_KEY, "Key或者Secret不正确");
			mErrorArray.put(STMError.ERR_NOT_VALID_USERID, "用户Id为空或者不正确");
			mErrorArray.put(STMError.ERR_NOT_VALID_USER, "无效的用户");
			mErrorArray.put(STMError.ERR_NOT_LOGIN, "用户未登录");
			mErrorArray.put(STMError.ERR_TRIPMODE_INCORRECT, "当前行程模式不正确");
			
			mErrorArray.put(STMError.ERR_NETWORK_NOT_TURNON, "网络未连接");
			mErrorArray.put(STMError.ERR_NETWORK_CONNECT_FAILED, "网络连接失败");
			mErrorArray.put(STMError.ERR_NETWORK_CONNECT_TIMEOUT, "网络连接超时");
			mErrorArray.put(STMError.ERR_NETWORK_SERVER_UNREACHED, "服务器无法访问");
			mErrorArray.put(STMError.ERR_NETWORK_REQUEST_ERROR, "用户请求错误");
			mErrorArray.put(STMError.ERR_NETWORK_EMPTY_RESULT, "数据为空");
			
			mErrorArray.put(STMError.ERR_GPS_OFF, "GPS未打开");
			mErrorArray.put(STMError.ERR_GPS_NOT_AVAILABLE, "GPS不可用");
			
			mErrorArray.put(STMError.ERR_SYNC_FAILED, "同步数据失败");
			mErrorArray.put(STMError.ERR_SERVER_DELETE_FAILED, "服务器删除数据失败");
			mErrorArray.put(STMError.ERR_DELETE_ALREADY, "删除数据部分成功, 部分行程服务器已删除过");
			mErrorArray.put(STMError.ERR_DELETE_NOT_EXISTS, "删除数据部分成功, 部分行程服务器端不存在");
			mErrorArray.put(STMError.ERR_DELETE_PART_SUCCESS, "删除数据部分成功, 部分行程服务器端不存在且部分行程服务器已删除过");
			
			mErrorArray.put(STMError.ERR_DATA_WRONG, "返回数据有误，数据无法解析");
			mErrorArray.put(STMError.ERR_NO_DATA, "无数据");
			mErrorArray.put(STMError.ERR_SERVER, "服务器内部错误");			
			
			mErrorArray.put(STMError.ERR_PARAMETE, "参数错误");	
			mErrorArray.put(STMError.ERR_UNKNOWN, "未知错误");	
		}
	}
}
