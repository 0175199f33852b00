/*
 * Collects the device and app profile on a background thread and stores it as the userInfo record
 * through DataCore.putUserInfo. It reads the channel and app ID from the application's manifest
 * meta-data, then fills a JSON object from DeviceInfoUtil and the current session ID. It skips
 * saving when the app ID is missing.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.neusoft.sdk.util.DeviceInfoUtil;
import com.neusoft.sdk.util.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 获取静态数据
 * 
 * 
 */
public class GetStaticDateThread implements Runnable {

    /**
     * Weak, so a pending task does not hold the caller's Context. If the Context is collected
     * first, run only logs.
     */
    private WeakReference<Context> re;

    public GetStaticDateThread(Context context) {
        re = new WeakReference<Context>(context);
    }

    @Override
    public void run() {
        if (re != null && re.get() != null) {
            try {
                Context context = re.get();
                JSONObject ob = new JSONObject();
                ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                        .getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data. The resulting
                // exception is caught below, and nothing is saved.
                String channel = appInfo.metaData.getString("NeuSoftSDK_CHANNEL");
                String APPID = appInfo.metaData.getString("NeuSoftSDK_APP_ID");
                // A missing channel is only logged, and the record is still saved. A missing app
                // ID stops the run.
                if (channel == null || "".equals(channel)) {
                    Utils.logger("E", "未获取到渠道信息，请确认是否已配置！");
                }
                if(APPID == null || "".equals(APPID)){
                    Utils.logger("E", "未获取到应用ID，请确认是否已配置！");
                    return;
                }
                DeviceInfoUtil d = new DeviceInfoUtil(context);
                // Milliseconds divided by 1000 with integer division; for example, 12345678 ms
                // gives 12345 s.
                ob.put("Time", System.currentTimeMillis() / 1000L);// 时间（秒）
                ob.put("IMEI", d.getImei());// IMEI
                ob.put("UDID", d.getUdidNew());// UDID
                ob.put("APPID", Utils.nvl(APPID));// APPID
                ob.put("Mac", d.getMac());// Mac地址
                ob.put("SessionID", NeuDispatcher.getInstance().sessionID);// 会话ID
                ob.put("Net", d.getNetworkStatus());// 网络方式
                ob.put("Ope", d.getOperator());// 运营商
                ob.put("Ram", d.getRamInfo());// 内存信息
                ob.put("OS", "android");// OS
                ob.put("OSV", d.getOSVersion());// Android版本
                ob.put("Device", d.getDevide());// 设备型号
                ob.put("Width", d.getScreenWidth());// 屏幕宽度
                ob.put("Height", d.getScreenHeight());// 屏幕高度
                ob.put("CPU", d.getMaxCpuFreq());// 最大处理器频率
                ob.put("Channel", Utils.nvl(channel));// 渠道号
                ob.put("AppV", d.getVersion());// 程序版本
                Utils.logger("d", ob.toString());
                // Goes through DataCore's lock, which clears its buffer and saves this single
                // object as a static ("S") userInfo row.
                DataCore.getInstance().putUserInfo(context, ob);
            } catch (Exception e) {
                Utils.logger("e", "GetStaticDateThread error", e);
            }
        } else {
            Utils.logger("e", "GetStaticDateThread context is null");
        }
    }

}
