/*
 * Holds the constants the app uses to talk to its server: endpoint paths, timeout and buffer
 * values, error codes and a download location. getAppServCmdHttpUrl turns a path constant into a
 * full HTTPS URL using a host that is read once, when the class loads. getNetErrorStr and
 * getRequestErrorStr turn a ResultCode into a localized message from the app's string resources.
 * The first filters on the HTTP-level statusCode and then hands off to the second, which picks the
 * text by errCode. Every member is static, and resultStr is the only field that is not final.
 */
package com.zennoro.app.config;

import android.content.Context;

import com.zennoro.app.R;
import com.zennoro.app.models.ResultCode;

/**
 * All members are static and the class is never instantiated here; every path constant starts with
 * a slash because getAppServCmdHttpUrl appends it directly after the host.
 */
public class HttpConfig {
	// 行程列表，行程详情
	public static final String APPSERVCMD_TRIP_GET_TRIP = "/trip/getTrip";
	// 个人中心信息模块
	public static final String APPSERVCMD_UCENTER_USERINFO = "/ucenter/userInfo";
	// 获取服务页数据
	public static final String APPSERVCMD_COMMON_SERVICEPAGEDATA = "/common/getServicePageData";
	// 游客登录
	public static final String APPSERVCMD_USER_GUEST_LOGIN = "/user/guestLogin";
	// QQ，微信登录
	public static final String APPSERVCMD_USER_OAUTHSYNC = "/user/oauthSync";
	// 建议，意见，分享等内容提交
	public static final String APPSERVCMD_COMMON_MESSAGESAVE = "/common/messageSave";
	// 检测服务器版本信息
	public static final String APPSERVCMD_VERSION = "/android_version.php";
	// 检测登录状态
	public static final String APPSERVCMD_USER_CHECK_LOGIN = "/user/checkLogin";
	// 获取活动数据
	public static final String APPSERVCMD_ACTIVITY_GETDATA = "/activity/getData";
	// 获取发现内数据
	public static final String APPSERVCMD_FIND_GETDATA = "/find/getData";
	// 注销of登录成功的用户
	public static final String APPSERVCMD_USER_LOGOUT = "/user/logout";
	// 获得收益信息
	public static final String APPSERVCMD_UCENTER_DAILYINCOME = "/ucenter/getDailyIncome";
	// 获得该邀请码的基本信息
	public static final String APPSERVCMD_TASK_GETINVITEINFO = "/task/getTaskInfo";
	// 获得邀请的详细列表
	public static final String APPSERVCMD_TASK_GETINVITELOG = "/task/getInviteLog";
	// 获得邀请链接
	public static final String APPSERVCMD_TASK_GETINVITEURL = "/task/getInviteUrl";
	// 获得帮助页面的url
	public static final String APPSERVCMD_HELP_GETHELPURL = "/help/getHelpUrl";
	// 添加邀请码分享动作
	public static final String APPSERVCMD_TASK_ADDSHARELOG = "/task/addShareLog";
	public static final String APPSERVCMD_COMMON_NPIRULE = "/common/getNpiRule";
	// 获得经济性规则
	public static final String APPSERVCMD_COMMON_ECONOMYRULE = "/common/getEconomyRule";
	// 获得点击数
	public static final String APPSERVCMD_ACTIVITY_CLICKSUM = "/activity/clickSum";
	// 点击签到
	public static final String APPSERVCMD_TASK_SIGN = "/task/sign";
	// 获得某时间段行程列表
	public static final String APPSERVCMD_TRIP_TRIPHISTORY = "/trip/tripHistory";
	// 获得首页弹窗
	public static final String APPSERVCMD_COMMON_HOMEAD = "/common/getHomeAd";
	// 判断行程是否被处理过
	public static final String APPSERVCMD_TRIP_TRIP_DONE = "/trip/tripdone";
	public static final String APPSERVCMD_TRIP_SHAREURL = "/trip/getTripDetailShareUrl";
	public static final String APPSERVCMD_TASK_SHARETASK = "/task/shareTask";
	public static final String APPSERVCMD_TRIP_PERSONAL_SHAREURL = "/trip/getPersonalTripShareUrl";
	/** ucenter模块的接口 */
	public static final String APPSERVCMD_UCENTER_SET_NICKNAME = "/ucenter/setNickname";
	public static final String APPSERVCMD_UCENTER_SET_AVATAR = "/ucenter/setAvatar";
	public static final String APPSERVCMD_UCENTER_BIND_WECHAT = "/ucenter/bindWechat";
	public static final String APPSERVCMD_UCENTER_BIND_QQ = "/ucenter/bindQQ";
	public static final String APPSERVCMD_UCENTER_BIND_PHONE = "/ucenter/bindPhone";
	public static final String APPSERVCMD_UCENTER_SET_DEVICEINFO = "/ucenter/setDeviceInfo";

	// 网络连接超时
	public static final int CONN_TIMEOUT = 10000;
	// 读数据超时
	public static final int READ_TIMEOUT = 10000;
	// 写数据超时
	public static final int WRITE_TIMEOUT = 10000;
	// 文件读取的每次读取字节数
	public static final int FILE_BUFFER = 2048;

	// 预定义的连接错误
	public final static int NET_ERROR_UNKNOWN = 1001;
	/**
	 * 1001 to 1004 are client-side codes kept apart from the 400xx server codes further down, and
	 * both lookup methods switch on them.
	 */
	public final static int NET_CONNECTION_EXCEPTION = 1002;
	public final static int NET_CONNECTION_TIMEOUT = 1003;
	public final static int NET_ERROR_HOST = 1004;
	/**
	 * getNetErrorStr lets HTTP 200 through, so a response that succeeded at the HTTP level still
	 * gets a message chosen from its errCode.
	 */
	public final static int NET_HTTP_SUCCESS = 200;
	// 下载路径
	public final static String APP_DOWNLOAD_PATH = "/ZennoroApp/download/";
	public final static String APP_DOWNLOAD_APK_NAME = "Zennoro.apk";
	// 请求得到的HTTP数据
	public static String resultStr = "";
	// APP服务器地址
	private static final String APP_SERVER_HOST = System.getProperty("zennoro.app.host", "a.app.drivehost.example");

	// 获取column URL地址
	public static final String getAppServCmdHttpUrl(String column) {
		StringBuffer url = new StringBuffer();
		url.append("https://");
		url.append(APP_SERVER_HOST);
		url.append(column);
		return url.toString();
	}

	/**
	 * 服务器返回状态码说明
	 */
	public static String getNetErrorStr(final ResultCode resultCode,
			final Context mContext) {
		// This unknown-error text is returned unchanged for any statusCode not listed below.
		String msgErr = mContext.getResources()
				.getString(R.string.net_error_unknown).toString();
		// Only the four local connection codes and 200 are passed on, and the final text then
		// depends on resultCode.errCode, not statusCode, so callers must fill in errCode as well.
		// For example, statusCode 200 with errCode 40001 gives request_error_40001, while
		// statusCode 500 gives the unknown-error text whatever errCode holds.
		switch (resultCode.statusCode) {
		case NET_ERROR_UNKNOWN:
		case NET_CONNECTION_EXCEPTION:
		case NET_CONNECTION_TIMEOUT:
		case NET_ERROR_HOST:
		case NET_HTTP_SUCCESS:
			msgErr = getRequestErrorStr(resultCode, mContext);
			break;
		default:
			break;
		}
		return msgErr;
	}

	/**
	 * Each server operation code maps one-to-one to a string resource named request_error_
	 * followed by the same number in getRequestErrorStr.
	 */
	public static final int REQUEST_ERROR_TOKEN = 40001;
	public static final int REQUEST_ERROR_LOGOUT = 40002;
	public static final int REQUEST_ERROR_SNSLOGIN = 40010;
	public static final int REQUEST_ERROR_PHONE = 40011;
	public static final int REQUEST_ERROR_PHONECODE = 40012;
	public static final int REQUEST_ERROR_GETPHONECODE = 40013;
	public static final int REQUEST_ERROR_LOGIN = 40014;
	public static final int REQUEST_ERROR_GUESTLOGIN = 40015;
	public static final int REQUEST_ERROR_PHONEBIND = 40016;
	public static final int REQUEST_ERROR_WECHATBIND = 40020;
	public static final int REQUEST_ERROR_QQBIND = 40021;
	public static final int REQUEST_ERROR_CHANGEDEVICE = 40022;
	public static final int REQUEST_ERROR_NICKNAME = 40030;
	public static final int REQUEST_ERROR_HEADIMAGE = 40031;
	public static final int REQUEST_ERROR_GENDER = 40032;
	public static final int REQUEST_ERROR_CITYINFO = 40041;
	public static final int REQUEST_ERROR_TRIPDONE = 40050;
	public static final int REQUEST_ERROR_NB = 40051;

	// 服务器返回操作码说明
	public static String getRequestErrorStr(final ResultCode resultCode,
			final Context mContext) {
		// This is the fallback for any errCode without a case below, including 0 and 200, since
		// getRequestErrorStr has no case for NET_HTTP_SUCCESS.
		String msgErr = mContext.getResources()
				.getString(R.string.net_error_unknown).toString();
		System.out.println("resultCode.errCode " + resultCode.errCode);
		// For example, errCode 1003 gives net_connection_timeout, 40022 gives request_error_40022,
		// and 40099 keeps the fallback text.
		switch (resultCode.errCode) {
		case NET_ERROR_UNKNOWN:
			msgErr = mContext.getResources().getString(
					R.string.net_error_unknown);
			break;
		case NET_CONNECTION_EXCEPTION:
			msgErr = mContext.getResources().getString(
					R.string.net_connection_exception);
			break;
		case NET_CONNECTION_TIMEOUT:
			msgErr = mContext.getResources().getString(
					R.string.net_connection_timeout);
			break;
		case NET_ERROR_HOST:
			msgErr = mContext.getResources().getString(R.string.net_error_host);
			break;
		case REQUEST_ERROR_TOKEN:
			msgErr = mContext.getResources()
					.getString(R.string.request_error_40001);
			break;
		case REQUEST_ERROR_LOGOUT:
			msgErr = mContext.getResources()
					.getString(R.string.request_error_40002);
			break;
		case REQUEST_ERROR_SNSLOGIN:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40010);
			break;
		case REQUEST_ERROR_PHONE:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40011);
			break;
		case REQUEST_ERROR_PHONECODE:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40012);
			break;
		case REQUEST_ERROR_GETPHONECODE:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40013);
			break;
		case REQUEST_ERROR_LOGIN:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40014);
			break;
		case REQUEST_ERROR_GUESTLOGIN:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40015);
			break;
		case REQUEST_ERROR_PHONEBIND:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40016);
			break;
		case REQUEST_ERROR_WECHATBIND:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40020);
			break;
		case REQUEST_ERROR_QQBIND:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40021);
			break;
		case REQUEST_ERROR_CHANGEDEVICE:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40022);
			break;
		case REQUEST_ERROR_NICKNAME:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40030);
			break;
		case REQUEST_ERROR_HEADIMAGE:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40031);
			break;
		case REQUEST_ERROR_GENDER:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40032);
			break;
		case REQUEST_ERROR_CITYINFO:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40041);
			break;
		case REQUEST_ERROR_TRIPDONE:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40050);
			break;
		case REQUEST_ERROR_NB:
			msgErr = mContext.getResources().getString(
					R.string.request_error_40051);
			break;
		default:
			break;
		}
		return msgErr;
	}
}
