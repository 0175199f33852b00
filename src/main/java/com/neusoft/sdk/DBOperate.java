/*
 * Stores SDK data in a local SQLite database and reads it back as one JSON report. Each save
 * method tags its rows with NeuDispatcher's current indexID, so rows written in one run share an
 * ID. getAllCache collects the userInfo rows whose ID differs from the current one and joins them
 * by that ID with recordInfo, errorInfo, accountList and locationInfo. deleteOldCache removes
 * userInfo and recordInfo rows that belong to other IDs. Every method opens its own DBHelper and
 * database, keeps them in the shared static fields and closes them in finally; because these
 * fields are shared, DataCore wraps each call in one lock.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.sdk.util.DBHelper;
import com.neusoft.sdk.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DB操作
 * 
 * 
 */
public class DBOperate {

    /**
     * Shared by every method. Each call replaces it with a new helper and closes it before
     * returning.
     */
    private static DBHelper dbHelper = null;
    private static SQLiteDatabase db = null;
    /**
     * Used only by getAllCache, which reads the userInfo rows through it.
     */
    private static Cursor cur = null;
    /**
     * getAllCache reuses this for the errorInfo and recordInfo queries and closes any previous
     * cursor before it opens the next one.
     */
    private static Cursor cur2 = null;

    /**
     * 静态、动态数据保存
     * 
     * @param context
     *            当前调用界面的句柄
     * @param arr
     *            数据
     * @param type
     *            数据类型【静态、动态】
     */
    public static void saveJsonData(Context context, ArrayList<JSONObject> arr, String type) {
        // Only the exact codes "S" and "D" are acted on. Any other value, including null, saves
        // nothing, because equals is called on the literal.
        if ("S".equals(type)) {
            // 保存静态数据
            saveStaticDate(context, arr);
        }
        if ("D".equals(type)) {
            // 保存动态数据
            saveDynamicDate(context, arr);
        }
    }

    /**
     * 静态数据存储调用
     * 
     * @param context
     * @param arr
     */
    private static void saveStaticDate(Context context, ArrayList<JSONObject> arr) {
        // An empty list inserts nothing, but the database is still opened and closed.
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "insert into userInfo values(?,?)";
            JSONObject info = null;
            for (int m = 0; m <arr.size(); m++) {
                info = arr.get(m);
                // An indexID of 1 is replaced once by a random value from 0 to 99999; for example,
                // Math.random() returning 0.4237 gives 42370. Later rows, and later save calls
                // that read the same field, reuse that ID.
                if(NeuDispatcher.getInstance().indexID == 1){
                    NeuDispatcher.getInstance().indexID = ((int)(Math.random()*100000));
                }
                Utils.logger("d", "DBOperate:saveStaticDate() indexID: " + NeuDispatcher.getInstance().indexID);
                // Each JSON object becomes one row of (indexID, serialized object). Rows inserted
                // before a failing one stay, because no transaction wraps the loop.
                db.execSQL(sql,
                        new String[] { NeuDispatcher.getInstance().indexID + "", Utils.nvl(info.toString()) });
            }
        } catch (Exception e) {
            Utils.logger("e", "save StaticDate error !", e);
        } finally {
            // The database is closed before its helper.
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 动态数据存储
     * 
     * @param context
     * @param arr
     */
    private static void saveDynamicDate(Context context, ArrayList<JSONObject> arr) {
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            // Record rows take the current indexID without the random replacement done for static
            // data. This ties them through recordInfo's PID column to the userInfo row of the same
            // run, which is the column getAllCache queries.
            String sql = "insert into recordInfo values(?,?)";
            JSONObject info = null;
            for (int m = 0; m < arr.size(); m++) {
                info = arr.get(m);
                Utils.logger("d", "DBOperate:saveDynamicDate() indexID: " + NeuDispatcher.getInstance().indexID);
                db.execSQL(sql,
                        new String[] { NeuDispatcher.getInstance().indexID + "", Utils.nvl(info.toString()) });
            }
        } catch (Exception e) {
            Utils.logger("e", "save DynamicDate error !", e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取缓存数据
     * 
     * @param context
     * @param arr
     * @return
     */
    public static ArrayList<JSONObject> getAllCache(Context context, ArrayList<JSONObject> arr) {
        JSONObject ob = new JSONObject();
        JSONObject info = null;
        JSONArray info2 = null;
        JSONArray info3 = new JSONArray();
        dbHelper = new DBHelper(context);
        int id = -1;
        String username = "";
        String Loc = "";
        String Country = "";
        String Province = "";
        String City = "";
        Cursor cur3 = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql3 = "select * from userInfo ";
            String sql4 = "select * from recordInfo where PID=?";
            String sql5 = "select name from accountList where ID=?";
            String sql6 = "select name,reason from errorInfo where ID=?";
            String sql7 = "select Loc,Country,Province,City from locationInfo where ID=?";
            // Reads every userInfo row and takes column 0 as the row's ID.
            cur = db.rawQuery(sql3, new String[] {});
            while (cur.moveToNext()) {
                id = cur.getInt(0);
                info2 = new JSONArray();
                // Rows of the current run are skipped, so the report covers only IDs from other
                // runs that deleteOldCache has not yet removed.
                if (id != NeuDispatcher.getInstance().indexID) {
                    // The stored msg text must parse as a JSON object. Otherwise the exception
                    // ends the whole loop, and the report carries no Data key.
                    info = new JSONObject(cur.getString(cur.getColumnIndex("msg")));
                    // cur2 is a static field, so the cursor left over from the previous row is
                    // closed before the new query.
                    if (cur2 != null) {
                        cur2.close();
                    }
                    cur2 = db.rawQuery(sql6, new String[] { id + "" });
                    // An error row for this ID takes precedence: only its first errorInfo row is
                    // used, and no Operate array is attached. Without one, every recordInfo row
                    // whose PID equals the ID is parsed and added in cursor order under "Operate".
                    if (cur2.moveToNext()) {
                        info.put("exception_name", cur2.getString(cur2.getColumnIndex("name")));
                        info.put("exception_reason", cur2.getString(cur2.getColumnIndex("reason")));
                    } else {
                        cur2.close();
                        cur2 = db.rawQuery(sql4, new String[] { id + "" });
                        while (cur2.moveToNext()) {
                            JSONObject recordInfo = new JSONObject(cur2.getString(cur2.getColumnIndex("msg")));
                            info2.put(recordInfo);
                        }
                        info.put("Operate", info2);
                    }
                    if (cur3 != null) {
                        cur3.close();
                    }
                    // username is reset for each row, so an ID with no accountList row gets an
                    // empty name. With several matches the last one wins.
                    username = "";
                    cur3 = db.rawQuery(sql5, new String[] { id + "" });
                    while (cur3.moveToNext()) {
                        username = cur3.getString(cur3.getColumnIndex("name"));
                    }
                    info.put("username", username);

                    if (cur3 != null) {
                        cur3.close();
                    }
                    // Loc, Country, Province and City follow the same rule: they are empty when
                    // nothing matches.
                    Loc = "";
                    Country = "";
                    Province = "";
                    City = "";
                    cur3 = db.rawQuery(sql7, new String[] { id + "" });
                    while (cur3.moveToNext()) {
                        Loc = cur3.getString(cur3.getColumnIndex("Loc"));
                        Country = cur3.getString(cur3.getColumnIndex("Country"));
                        Province = cur3.getString(cur3.getColumnIndex("Province"));
                        City = cur3.getString(cur3.getColumnIndex("City"));
                    }
                    info.put("Loc", Loc);
                    info.put("Country", Country);
                    info.put("Province", Province);
                    info.put("City", City);
                    // Example: with userInfo IDs 42370 and 815 and a current indexID of 815, the
                    // Data array holds a single entry, for 42370.
                    info3.put(info);
                }

            }
            ob.put("Data", info3);
        } catch (Exception e) {
            Utils.logger("e", "save getAllCache error !", e);
        } finally {
            if(cur3 != null){
                cur3.close();
            }
            if(cur2 != null){
                cur2.close();
            }
            if(cur != null){
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        // Runs after finally, so arr always gains exactly one object, even when reading failed
        // partway. DataCore relies on this when it reads index 0.
        arr.add(ob);
        return arr;
    }

    /**
     * 删除旧缓存数据
     * 
     * @param context
     */
    public static void deleteOldCache(Context context, ArrayList<JSONObject> arr) {
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            // Keeps only the rows tagged with the current indexID. errorInfo, accountList and
            // locationInfo rows are not deleted here.
            db.execSQL("delete from userInfo where ID !=?", new String[] { NeuDispatcher.getInstance().indexID + "" });
            db.execSQL("delete from recordInfo where PID !=?",
                    new String[] { NeuDispatcher.getInstance().indexID + "" });
        } catch (Exception e) {
            Utils.logger("e", "save deleteOldCache error !", e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 保存当前登录用户的帐号
     * 
     * @param context
     * @param userName
     *            用户帐号
     */
    public static void saveUsername(Context context, String userName) {
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            // Deleting before inserting keeps one accountList row per ID, so a second call in the
            // same run replaces the name. The two statements run separately: if the insert fails,
            // the old name is already gone.
            db.execSQL("delete from accountList where ID =?",
                    new String[] { NeuDispatcher.getInstance().indexID + "" });
            db.execSQL("insert into accountList values(?,?)",
                    new String[] { NeuDispatcher.getInstance().indexID + "", userName });
        } catch (Exception e) {
            Utils.logger("e", "saveUsername error !", e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 获取当前登录用户的帐号
     * 
     * @param context
     * @return
     */
    public static String getUsername(Context context) {
        String username = "";
        Cursor cur3 = null;
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            cur3 = db.rawQuery("select name from accountList where ID=?",
                    new String[] { NeuDispatcher.getInstance().indexID + "" });
            // Returns an empty string when no row matches or the query fails. With several rows,
            // the last one read wins.
            while (cur3.moveToNext()) {
                username = cur3.getString(cur3.getColumnIndex("name"));
            }
        } catch (Exception e) {
            Utils.logger("e", "saveUsername error !", e);
        } finally {
            if (cur3 != null) {
                cur3.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return username;
    }

    /**
     * 异常数据保存
     * 
     * @param context
     * @param arr
     *            数据
     */
    public static void saveErrorInfo(Context context, ArrayList<JSONObject> arr) {
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "insert into errorInfo values(?,?,?)";
            JSONObject info = null;
            for (int m = 0; m < arr.size(); m++) {
                info = arr.get(m);
                // getString throws when "name" or "reason" is missing, which ends the loop through
                // the catch. Objects inserted before that stay stored.
                Utils.logger("d", "DBOperate:saveErrorInfo indexID: " + NeuDispatcher.getInstance().indexID + "\n name:" + info.getString("name") + "\n reason:"
                        + info.getString("reason"));
                db.execSQL(sql, new String[] { NeuDispatcher.getInstance().indexID + "", Utils.nvl(info.getString("name")),Utils.nvl(info.getString("reason")) });
            }
        } catch (Exception e) {
            Utils.logger("e", "save ErrorInfo error !", e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * LBS数据保存
     * 
     * @param context
     * @param arr
     *            数据
     */
    public static void saveLocationInfo(Context context, ArrayList<JSONObject> arr) {
        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "insert into locationInfo values(?,?,?,?,?)";
            JSONObject info = null;
            for (int m = 0; m < arr.size(); m++) {
                info = arr.get(m);
                Utils.logger("d", "DBOperate:saveLocationInfo indexID: " + NeuDispatcher.getInstance().indexID );
                // The row layout is ID, Loc, Country, Province, City, which matches the columns
                // getAllCache reads back. All four keys must be present in each JSON object, or
                // the loop stops there.
                db.execSQL(sql, new String[] { NeuDispatcher.getInstance().indexID + "",Utils.nvl(info.getString("Loc")),
                		Utils.nvl(info.getString("Country")),Utils.nvl(info.getString("Province")),Utils.nvl(info.getString("City")) });
            }
        } catch (Exception e) {
            Utils.logger("e", "save saveLocationInfo error !", e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
}
