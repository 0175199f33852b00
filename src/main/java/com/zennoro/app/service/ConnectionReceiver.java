/*
 * Starts MainService whenever a connectivity broadcast reports an active network that is
 * available, so that trips left unsent can be posted to the server. onReceive checks the network
 * state. It then hands an intent naming MainService to getExplicitIntent, which resolves the
 * intent through the package manager. A copy bound to a component comes back only when exactly one
 * service matches.
 */
package com.zennoro.app.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;

public class ConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("xxp", "ConnectionReceiver onReceive");
        // A null context or intent is dropped before any system service is looked up.
        if (context == null || intent == null) {
            return;
        }
        //获取ConnectivityManager对象对应的NetworkInfo对象
        //获取WIFI连接的信息
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netWorkInfo = connectManager.getActiveNetworkInfo();
        String action = intent.getAction();
        // Only the connectivity-change action is acted on, and the decision rests on a fresh
        // active-network lookup. Any other action leaves the receiver with no effect.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            //如果当前有网络连接上,并且是可得到的
            NetworkInfo info = connectManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                //通知服务  上一次未完成的数据发送到服务器
                Log.v("xxp", "ConnectionReceiver is isAvailabled");
                // The intent names MainService and also carries an action string, and
                // getExplicitIntent then resolves it again through the package manager.
                Intent mIntent = new Intent(context, MainService.class);
                mIntent.setAction("com.zennoro.app.service.MainService");
                Intent eintent = new Intent(getExplicitIntent(context, mIntent));
                context.startService(eintent);
            }
        }
    }

    /**
     * 根据intent的action获取唯一的显式Intent
     *
     * @param context
     * @param implicitIntent 隐式的Intent
     * @return 唯一的显式Intent
     */
    public static Intent getExplicitIntent(Context context,
                                           Intent implicitIntent) {
        // 根据intent信息，获取匹配此intent的所有“服务”
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,
                0);

        // 确保找到的“服务”是唯一的（如果不唯一，就无法准确的创建出显式intent）
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        // 获取“服务”的包名和“服务”的应用名，创建ComponentName， 这是创建显式Intent最重要的一步
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // 创建显式Intent
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }
}
