/*
 * Opens the SQLite file at version 1 and, when the file is first created, makes its five tables.
 * The tables have no keys or constraints.
 */
package com.neusoft.sdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计数据库: the tables DBOperate reads and writes. Inserts there are positional, so the column
 * order below matters.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "neusoft_stat_sdk.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets these statements run against tables that already exist without
        // failing.
        db.execSQL("create table if not exists userInfo (ID INTEGER, msg TEXT)");
        db.execSQL("create table if not exists recordInfo (PID INTEGER, msg TEXT)");
        db.execSQL("create table if not exists accountList (ID INTEGER, name TEXT)");
        db.execSQL("create table if not exists errorInfo (ID INTEGER, name TEXT, reason TEXT)");
        // These columns match the JSON keys that SaveLocationInfo fills: Loc, Country, Province
        // and City.
        db.execSQL("create table if not exists locationInfo (ID INTEGER, Loc TEXT, Country TEXT, Province TEXT, City TEXT)");
    }

    /**
     * This runs only if DB_VERSION is raised above the stored version, and as written it leaves
     * the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
