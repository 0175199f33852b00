/*
 * Single shared entry point that passes collected data on to DBOperate. Every public method locks
 * on the one list temp, so database calls made through this class run one after another. The put
 * and save methods clear that list, add their single object and hand the list to DBOperate.
 * getAllCache refills the same list with the report and returns its first element.
 */
package com.neusoft.sdk;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 数据处理中心 类
 * 
 * 
 */
public class DataCore {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static DataCore dc = new DataCore();

    /**
     * Serves both as the lock and as the reusable one-item buffer passed to DBOperate. Its
     * contents are meaningful only inside a synchronized block.
     */
    private ArrayList<JSONObject> temp = new ArrayList<JSONObject>();

    private DataCore() {

    }

    /**
     * 获取数据管理对象
     * 
     * @return
     */
    public static DataCore getInstance() {
        return dc;
    }

    /**
     * 往数据库插入或修改用户信息
     * 
     * @param context
     *            当前调用界面的句柄
     * @param ob
     *            数据
     */
    public void putUserInfo(Context context, JSONObject ob) {
        synchronized (temp) {
            temp.clear();
            temp.add(ob);
            DBOperate.saveJsonData(context, temp, "S");
        }
    }

    /**
     * 往数据库插入或修改记录信息
     * 
     * @param context
     *            当前调用界面的句柄
     * @param ob
     *            数据
     */
    public void putRecordInfo(Context context, JSONObject ob) {
        synchronized (temp) {
            temp.clear();
            temp.add(ob);
            DBOperate.saveJsonData(context, temp, "D");
        }
    }

    /**
     * 往数据库插入或修改LBS信息
     * 
     * @param context
     *            当前调用界面的句柄
     * @param ob
     *            数据
     */
    public void saveLocationInfo(Context context, JSONObject ob) {
        synchronized (temp) {
            temp.clear();
            temp.add(ob);
            DBOperate.saveLocationInfo(context, temp);
        }
    }

    /**
     * 获取所有缓存数据
     * 
     * @param context
     *            当前调用界面的句柄
     * @return
     */
    public JSONObject getAllCache(Context context) {
        JSONObject ob = null;
        synchronized (temp) {
            temp.clear();
            // DBOperate.getAllCache appends to this same list and returns it, so the lock object
            // does not change. Because the list was cleared first, index 0 is the report that was
            // just added.
            temp = DBOperate.getAllCache(context, temp);
            ob = temp.get(0);
        }
        return ob;
    }

    /**
     * 删除以前的旧缓存数据
     * 
     * @param context
     *            当前调用界面的句柄
     */
    public void deleteOldCache(Context context) {
        synchronized (temp) {
            // No buffer contents are needed here, so the list is passed as it stands.
            DBOperate.deleteOldCache(context, temp);
        }
    }

    /**
     * 往数据库插入或修改登录用户帐号列表
     * 
     * @param context
     *            当前调用界面的句柄
     * @param userName
     *            数据
     */
    public void saveUsername(Context context, String userName) {
        synchronized (temp) {
            DBOperate.saveUsername(context, userName);
        }
    }

    /**
     * 获取登录用户帐号
     * 
     * @param context
     *            当前调用界面的句柄
     */
    public String getUsername(Context context) {
        synchronized (temp) {
            return DBOperate.getUsername(context); 
        }
    }

    /**
     * 往数据库插入或修改异常信息
     * 
     * @param context
     *            当前调用界面的句柄
     * @param ob
     *            数据
     */
    public void saveErrorInfo(Context context, JSONObject ob) {
        synchronized (temp) {
            temp.clear();
            temp.add(ob);
            DBOperate.saveErrorInfo(context, temp);
        }
    }
}
