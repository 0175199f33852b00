/*
 * Wraps a greenDAO database that stores MessageEntity and TripEntity rows behind one lazily
 * created singleton. getInstance must be given a non-null context; it stores the application
 * context first, and the first call then triggers the constructor, which opens the database
 * through getDaoMaster and getDaoSession. The master, the session and both DAOs live in static
 * fields shared by every caller. Read methods return rows newest first, either all at once or one
 * page at a time, and write methods pass single entities or lists straight to the DAOs.
 */
package com.zennoro.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.List;

/**
 * 属于自己的DBHelp，用于greendao util的一些方法
 */
public class DBHelp {
	/**
	 * With a bare file name, Android places the database in the app's private database directory,
	 * not on external storage.
	 */
	private static final String DB_NAME = "zennoro.db";
	private static DaoMaster mDaoMaster = null;
	// context.getApplicationContext()
	private static Context mContext;
	private static DaoSession mDaoSession;
	private static MessageEntityDao mMessageEntityDao;
	private static TripEntityDao mTripEntityDao;
	public static final int STATUS_READ = 1;
	public static final int STATUS_UNREAD = 0;
	public static final int TYPE_SYSTEM = 0;
	public static final int TYPE_DRIVE = 1;

	/**
	 * The JVM initializes this holder, and so runs the private constructor, only when instance is
	 * first read, and class initialization runs at most once even with several threads.
	 */
	private static class DBHelpHolder {
		public static final DBHelp instance = new DBHelp();
	}

	/**
	 * Builds the master, then the session, then both DAOs, with each step needing the one before
	 * it; it relies on getInstance having already set mContext.
	 */
	private DBHelp() {
		Log.i("greenDAO", "DBHelp");
		mDaoMaster = getDaoMaster();
		mDaoSession = getDaoSession();
		mMessageEntityDao = mDaoSession.getMessageEntityDao();
		mTripEntityDao = mDaoSession.getTripEntityDao();
	}

	public static DBHelp getInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can't be null");
		}
		// This must run before the holder is touched, because the constructor opens the database
		// with this context; on later calls it only replaces the stored context, and the existing
		// instance is returned unchanged.
		mContext = context.getApplicationContext();
		return DBHelpHolder.instance;
	}

	/**
	 * Builds <external storage>/ZennoroSDK/log/zennoro.db and creates the folders above the
	 * file. A failure to create them is only printed.
	 */
	private static String getDataName() {
		String LOG_DIRECTORY = "ZennoroSDK/log/zennoro.db";
		String PATH_LOGCAT;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + LOG_DIRECTORY;
		} else {
			PATH_LOGCAT = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator + LOG_DIRECTORY;
		}
		try {
			// Cuts at "/zennoro.db", leaving the directory part to create.
			String fileStr = PATH_LOGCAT.substring(0,
					PATH_LOGCAT.indexOf("/zennoro.db"));
			File file = new File(fileStr);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return PATH_LOGCAT;
	}

	private static DaoMaster getDaoMaster() {
		Log.i("greenDAO", "getDaoMaster1:" + mDaoMaster);
		if (mDaoMaster == null) {
			Log.i("greenDAO", "getDaoMaster2");
			// A schema version bump keeps the stored messages and trips and only adds missing
			// tables.
			DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(mContext,
					DB_NAME, null) {
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion,
						int newVersion) {
					Log.i("greenDAO", "version " + oldVersion + " to "
							+ newVersion);
					DaoMaster.createAllTables(db, true);
				}
			};
			// getWritableDatabase opens or creates the file on the calling thread and runs
			// onCreate or onUpgrade when the stored schema version differs.
			mDaoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return mDaoMaster;
	}

	private static DaoSession getDaoSession() {
		if (mDaoSession == null) {
			// This guard covers a call made before the constructor has set mDaoMaster.
			if (mDaoMaster == null) {
				mDaoMaster = getDaoMaster();
			}
			mDaoSession = mDaoMaster.newSession();
		}
		return mDaoSession;
	}

	public List<MessageEntity> getAllMsg() {
		// 按照时间降序排列
		return mMessageEntityDao.queryBuilder()
				.orderDesc(MessageEntityDao.Properties.Date).list();
	}

	/**
	 * pageIndex counts from 0, so pageIndex 2 with pageNum 10 skips 20 rows and returns rows 21 to
	 * 30, newest first. Invalid arguments return null rather than an empty list, so callers must
	 * check for null.
	 */
	public List<MessageEntity> getMsgList(int pageIndex, int pageNum) {
		if (pageIndex < 0 || pageNum < 1)
			return null;
		return mMessageEntityDao.queryBuilder()
				.orderDesc(MessageEntityDao.Properties.Date)
				.offset(pageIndex * pageNum).limit(pageNum).list();
	}

	/**
	 * Returns the SQLite row id of the inserted row.
	 */
	public long insertMsg(MessageEntity userInfo) {
		return mMessageEntityDao.insert(userInfo);
	}

	public void insertMsgList(List<MessageEntity> userInfoList) {
		// 批量插入，要开启一个实体bean类对应的Session（DaoSession）的事务。
		mMessageEntityDao.insertInTx(userInfoList);
	}

	/**
	 * The update and delete methods and their InTx forms find rows by the entity's key, so each
	 * entity must carry the id it was stored with; the list forms run in a single transaction.
	 */
	public void updateMsg(MessageEntity userInfo) {
		mMessageEntityDao.update(userInfo);
	}

	public void updateMsgList(List<MessageEntity> userInfoList) {
		mMessageEntityDao.updateInTx(userInfoList);
	}

	public void deleteMsg(MessageEntity userInfo) {
		mMessageEntityDao.delete(userInfo);
	}

	public void deleteMsgList(List<MessageEntity> userInfoList) {
		mMessageEntityDao.deleteInTx(userInfoList);
	}

	public List<TripEntity> getAllTripEntity() {

		return mTripEntityDao.queryBuilder()
				.orderDesc(TripEntityDao.Properties.StartTime).list();
	}

	/**
	 * Uses the same paging as getMsgList but orders by startTime instead of message date.
	 */
	public List<TripEntity> getTripEntityList(int pageIndex, int pageNum) {
		if (pageIndex < 0 || pageNum < 1)
			return null;
		return mTripEntityDao.queryBuilder()
				.orderDesc(TripEntityDao.Properties.StartTime)
				.offset(pageIndex * pageNum).limit(pageNum).list();
	}

	public long insertTripEntity(TripEntity userInfo) {
		return mTripEntityDao.insert(userInfo);
	}

	public void updateTripEntity(TripEntity userInfo) {
		mTripEntityDao.update(userInfo);
	}

	public void deleteTripEntity(TripEntity userInfo) {
		mTripEntityDao.delete(userInfo);
	}

	public void deleteTripEntityList(List<TripEntity> userInfoList) {
		mTripEntityDao.deleteInTx(userInfoList);
	}
}
