/*
 * Reads device and app facts from system services, build constants, a kernel cpufreq file and the
 * package manager. Each getter works on its own; the only shared state is the application Context.
 * Most getters catch any exception and return "", so a missing service or permission gives an
 * empty field. The screen size, OS version and model getters have no catch. getUdidNew is the only
 * method that writes: it creates an install-wide ID and saves it to preferences.
 */
package com.neusoft.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * 设备信息: the device facts a session's static record carries. A fact the device withholds (no
 * permission, no such service) is "", so the record is still saved.
 */
public class DeviceInfoUtil {

    private static final String UDID = "udid";

    private Context context;

    public DeviceInfoUtil(Context context) {
        // Keeping the application Context rather than the caller's means this object does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    /** A random ID made on first use and kept in the SDK's preferences, so it stays for the install. */
    public String getUdidNew() {
        SharedPreferences sp = context.getSharedPreferences(Const.SHARED_PREF, Context.MODE_PRIVATE);
        // Locking on the class makes the read, check and write one step for every instance in this
        // process. Two threads therefore cannot each create and store a different ID.
        synchronized (DeviceInfoUtil.class) {
            String udid = sp.getString(UDID, "");
            if ("".equals(udid)) {
                // Removing the dashes from a random UUID leaves 32 hex characters.
                udid = UUID.randomUUID().toString().replace("-", "");
                // commit() writes synchronously, so the new ID is stored before the lock is
                // released.
                sp.edit().putString(UDID, udid).commit();
            }
            return udid;
        }
    }

    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Utils.nvl(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return Utils.nvl(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network's type name, e.g. "WIFI" or "MOBILE". */
    public String getNetworkStatus() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // When there is no active network, getActiveNetworkInfo returns null, which is
            // reported as "".
            return info == null ? "" : Utils.nvl(info.getTypeName());
        } catch (Exception e) {
            return "";
        }
    }

    public String getOperator() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Utils.nvl(tm.getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    /** Total memory in MB. */
    public String getRamInfo() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // totalMem is in bytes, and the integer division floors it to whole MB. For example,
            // 3,221,225,472 bytes becomes "3072".
            return String.valueOf(info.totalMem / (1024 * 1024));
        } catch (Exception e) {
            return "";
        }
    }

    public String getOSVersion() {
        return Utils.nvl(Build.VERSION.RELEASE);
    }

    public String getDevide() {
        return Utils.nvl(Build.MODEL);
    }

    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The highest CPU frequency in kHz, as the kernel reports it. */
    public String getMaxCpuFreq() {
        BufferedReader reader = null;
        try {
            // Only cpu0's maximum is read, and it is taken as the device's value. A missing or
            // unreadable file ends in "" through the catch.
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            return Utils.nvl(reader.readLine()).trim();
        } catch (Exception e) {
            return "";
        } finally {
            // The reader is closed in finally on both the return path and the exception path. A
            // failure to close is only logged, so it cannot replace the value already being
            // returned.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Utils.logger("e", "DeviceInfoUtil close error", e);
            }
        }
    }

    /** The app's version name. */
    public String getVersion() {
        try {
            // Flag 0 asks for the basic PackageInfo. versionName comes from the app's manifest.
            return Utils.nvl(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }
}
