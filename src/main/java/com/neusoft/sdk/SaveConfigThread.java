/*
 * Reads the SDK settings from the app's manifest meta-data, fills in defaults for missing keys,
 * clamps the session timeout, and stores the results in the Neusoft_Stat_SDK_SendRem shared
 * preferences. It also sets the global logging switch from the debug flag. Under the APP_START or
 * SESSIONID_CHANG send strategy it asks the dispatcher to upload data held from earlier runs.
 * onOpen posts it to the dispatcher thread ahead of the session tasks.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.neusoft.sdk.util.Utils;

import java.lang.ref.WeakReference;

public class SaveConfigThread implements Runnable {

	private WeakReference<Context> contextRef;

	public SaveConfigThread(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public void run() {
		if (contextRef != null) {
			try {
				Context context = contextRef.get();
				String channel = "";
				String appId = "";
				String sendStrategy = "";
				boolean exceptionLog = false;
				boolean onlyWIFI = false;
				// Default of 30 s, used when the key is absent.
				int sessionTimeout = 30;
				boolean debugFlag = false;
				boolean encryptFlag = false;

				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null) {
					// A missing channel or app id is only logged, and an empty string is stored in
					// its place.
					if (appInfo.metaData.containsKey("NeuSoftSDK_CHANNEL")) {
						channel = appInfo.metaData.getString("NeuSoftSDK_CHANNEL");
					} else {
						Utils.logger("E", "未获取到渠道信息，请确认是否已配置！");
					}

					if (appInfo.metaData.containsKey("NeuSoftSDK_APP_ID")) {
						appId = appInfo.metaData.getString("NeuSoftSDK_APP_ID");
					} else {
						Utils.logger("E", "未获取到应用ID，请确认是否已配置！");
					}

					if (appInfo.metaData
							.containsKey("NeuSoftSDK_SEND_STRATEGY")) {
						sendStrategy = appInfo.metaData
								.getString("NeuSoftSDK_SEND_STRATEGY");
					} else {
						// Default strategy, which also triggers the upload below.
						sendStrategy = "SESSIONID_CHANG";
					}

					if (appInfo.metaData
							.containsKey("NeuSoftSDK_EXCEPTION_LOG")) {
						exceptionLog = appInfo.metaData
								.getBoolean("NeuSoftSDK_EXCEPTION_LOG");
					}

					if (appInfo.metaData.containsKey("NeuSoftSDK_ONLY_WIFI")) {
						onlyWIFI = appInfo.metaData
								.getBoolean("NeuSoftSDK_ONLY_WIFI");
					}

					if (appInfo.metaData
							.containsKey("NeuSoftSDK_SESSION_TIMEOUT")) {
						sessionTimeout = appInfo.metaData
								.getInt("NeuSoftSDK_SESSION_TIMEOUT");
					}
					
					if (appInfo.metaData.containsKey("NeuSoftSDK_DEBUG_FLAG")) {
						debugFlag = appInfo.metaData.getBoolean("NeuSoftSDK_DEBUG_FLAG");
					}
					
					if (appInfo.metaData.containsKey("NeuSoftSDK_ENCIPHERMENT_FLAG")) {
						encryptFlag = appInfo.metaData.getBoolean("NeuSoftSDK_ENCIPHERMENT_FLAG");
					}

					// Keeps the stored timeout within 1..600 s: 900 becomes 600 and 0 becomes 1.
					if (sessionTimeout > 600) {
						sessionTimeout = 600;
						Utils.logger("E", "SESSION超时时间配置项参数过大，已按照600s处理！");
					} else if (sessionTimeout < 1) {
						sessionTimeout = 1;
						Utils.logger("E", "SESSION超时时间配置项参数过小，已按照1s处理！");
					}
					
					SharedPreferences info = context
							.getSharedPreferences("Neusoft_Stat_SDK_SendRem",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = info.edit();
					editor.putString("channel", channel);
					editor.putString("appId", appId);
					editor.putString("sendStrategy", sendStrategy);
					editor.putInt("sessionTimeout", sessionTimeout);
					editor.putBoolean("onlyWIFI", onlyWIFI);
					editor.putBoolean("exceptionLog", exceptionLog);
					editor.putBoolean("debugFlag", debugFlag);
					editor.putBoolean("encryptFlag", encryptFlag);

					// Takes effect at once for later log calls in this process, whether or not the
					// commit below succeeds.
					Utils.LOG_FLAG = debugFlag;
					Utils.logger(
							"d",
							"metaData: channel -> " + channel + ", appID -> "
									+ appId + ", sendStrategy -> "
									+ sendStrategy + ", sessionTimeout -> "
									+ sessionTimeout + ", onlyWIFI -> "
									+ onlyWIFI + ", exceptionLog -> "
									+ exceptionLog);

					// send old data
					if ("APP_START".equals(sendStrategy)
							|| "SESSIONID_CHANG"
									.equals(sendStrategy)) {
						// Posted to the dispatcher's handler. When this task runs there, as onOpen
						// arranges, the upload cannot start until run() returns, so the commit
						// below is done first.
						NeuDispatcher.getInstance().onUpload(context);
					}

					// Nothing is stored if any earlier step throws, and in that case the exception
					// is logged.
					editor.commit();
				}

			} catch (Exception e) {
				Utils.logger("e", "SaveConfigThread error", e);
			}
		} else {
			Utils.logger("e", "SaveConfigThread context is null");
		}
	}
}
