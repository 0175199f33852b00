/*
 * Stores and queries drive recordings in a local SQLite database through greenDAO. Each drive is
 * one DriveInfoEntity row, and its location points, accelerometer samples and gyroscope samples
 * are linked to it by the drive's row id. getInstance records the application context and then
 * reaches the lazy holder. The holder's constructor opens the database, creates a session and
 * caches the four DAOs in static fields that the methods use. Writes that cover a drive and its
 * samples run inside one SQLite transaction, so they commit or roll back together. Read methods
 * answer paging, upload-status and per-type count queries, and return null instead of a list when
 * they reject their arguments.
 */
package com.zennoro.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zennoro.sdk.util.ConsoleLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBCore {

    /**
     * Sentinel returned by saveDriveInfoEntity, saveLocationPointEntity and getDriveValidType when
     * nothing could be saved or found. saveDriveData checks for it to abort its transaction.
     */
    public static final int DB_FAIL = -1;

    /**
     * Application context, replaced on every getInstance call. It must be set before the holder
     * creates the instance, because the constructor opens the database with it.
     */
    private static Context mContext;
    private static final String DB_NAME = "sensteersdk.db";

    /**
     * Created lazily and then shared by all calls. The constructor fills them once, and the public
     * methods use the DAO fields directly.
     */
    private static DaoMaster mDaoMaster = null;
    private static DaoSession mDaoSession = null;
    private static DriveInfoEntityDao mDriveInfoEntityDao = null;
    private static LocationPointEntityDao mLocationPointEntityDao = null;
    private static AccelerometerEntityDao mAccelerometerEntityDao = null;
    private static GyroscopeEntityDao mGyroscopeEntityDao = null;

    /**
     * Builder kept by getDriveInfoUserIdQuery together with the user id it was last built for.
     */
    private QueryBuilder<DriveInfoEntity> mDriveInfoUserIdQuery = null;
    private String mUserId = null;

    /**
     * Initialization-on-demand holder: the JVM creates instance the first time getInstance reads
     * it, so construction happens only after mContext has been assigned.
     */
    private static class DBCoreHolder {
        public static final DBCore instance = new DBCore();
    }

    /**
     * Builds the external storage root followed by ZennoroSDK/log/ and DB_NAME. The mounted check
     * only chooses between getPath and getAbsolutePath for that root.
     */
    private static String getDataName() {
        String tDataNameStr = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ConsoleLog.v("Storage==", "Environment.getExternalStorageDirectory().getPath()");
            tDataNameStr = Environment.getExternalStorageDirectory().getPath() + File.separator + "ZennoroSDK/log/" + DB_NAME;
        } else {
            ConsoleLog.v("Storage==", "Environment.getExternalStorageDirectory().getAbsolutePath()");
            tDataNameStr = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ZennoroSDK/log/" + DB_NAME;
        }
        return tDataNameStr;
    }

    /**
     * Creates the session from the master on first use, opening the database if needed, and
     * returns the same session afterwards.
     */
    private static DaoSession getDaoSession() {
        if (null == mDaoSession) {
            if (null == mDaoMaster) {
                mDaoMaster = getDaoMaster();
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

    /**
     * Opens or creates the database file named DB_NAME using the stored context.
     * getWritableDatabase runs the helper's create or upgrade callback before DaoMaster wraps the
     * connection.
     */
    private static DaoMaster getDaoMaster() {
        if (null == mDaoMaster) {
            // A schema version change keeps the stored drives and only adds missing tables.
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(mContext, DB_NAME, null) {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DaoMaster.createAllTables(db, true);
                }
            };
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * Runs once, through the holder. Each step needs the one before it: the master opens the
     * database, the session is built on it, and the DAOs come from the session.
     */
    DBCore() {
        mDaoMaster = getDaoMaster();
        mDaoSession = getDaoSession();
        mDriveInfoEntityDao = mDaoSession.getDriveInfoEntityDao();
        mLocationPointEntityDao = mDaoSession.getLocationPointEntityDao();
        mAccelerometerEntityDao = mDaoSession.getAccelerometerEntityDao();
        mGyroscopeEntityDao = mDaoSession.getGyroscopeEntityDao();
    }

    /**
     * Throws IllegalArgumentException on a null context. Every call overwrites the stored context,
     * but the database is opened only on the first call, so later contexts do not change which
     * database is used.
     */
    public static DBCore getInstance(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context can't be null");
        }

        mContext = context.getApplicationContext();

        return DBCoreHolder.instance;
    }

    /**
     * Saves a drive row and all its sample lists as one unit. Returns true only if the transaction
     * committed, and false for rejected input or any exception.
     */
    public boolean saveDriveData(DriveInfoEntity driveInfoEntity, List<LocationPointEntity> locationPointEntityList,
            List<GyroscopeEntity> gyroscopeEntityList,
            List<AccelerometerEntity> accelerometerEntityList) {
        // A drive without a location list is refused outright. The sensor lists may be null or
        // empty; their helpers then skip them.
        if (driveInfoEntity != null && locationPointEntityList != null) {
            boolean isSuc = true;
            final SQLiteDatabase db = mDaoSession.getDatabase();
            db.beginTransaction();
            try {
                // saveDriveInfoEntity catches its own exceptions and returns DB_FAIL. Throwing
                // here turns that result into a rollback of the whole drive.
                if (saveDriveInfoEntity(driveInfoEntity) == DB_FAIL) {
                    throw new IllegalStateException("drive info not saved");
                }
                // Each InTx DAO call nests inside the outer transaction, so a failure in any list
                // rolls back the drive row too. Location points use insert-or-replace, while
                // sensor samples use plain insert, so a sample whose key already exists throws and
                // aborts everything.
                saveLocationPointEntity(locationPointEntityList);
                insertGyroscopeEntity(gyroscopeEntityList);
                insertAccelerometerEntity(accelerometerEntityList);
                // Clears the entity's cached to-many lists so its getters reload the rows just
                // written and do not return stale cached lists.
                driveInfoEntity.resetLocationPointEntityList();
                driveInfoEntity.resetAccelerometerEntityList();
                driveInfoEntity.resetGyroscopeEntityList();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            } finally {
                // Commits only if setTransactionSuccessful was reached; otherwise everything
                // written above is rolled back.
                db.endTransaction();
            }
            return isSuc;
        }
        return false;
    }

    /**
     * A null or empty id list makes getDriveInfoEntityList return null, which deleteDriveData then
     * ignores.
     */
    public void deleteDriveList(List<String> driveIdList) {
        deleteDriveData(getDriveInfoEntityList(driveIdList));
    }

    /**
     * A negative id, or an id with no row, yields null, so this returns false without touching the
     * database.
     */
    public boolean deleteDriveData(long driveInfoEntityId) {
        return deleteDriveData(getDriveInfoEntityById(driveInfoEntityId));
    }

    /**
     * Sample rows are deleted before the drive row. Each to-many getter loads its list lazily
     * through the session. Returns false only for null input, or when the transaction throws, in
     * which case nothing is removed.
     */
    public boolean deleteDriveData(DriveInfoEntity driveInfoEntity) {
        boolean isSuc = false;
        if (driveInfoEntity != null) {
            isSuc = true;
            final SQLiteDatabase db = mDaoSession.getDatabase();
            db.beginTransaction();
            try {
                mLocationPointEntityDao.deleteInTx(driveInfoEntity.getLocationPointEntityList());
                mAccelerometerEntityDao.deleteInTx(driveInfoEntity.getAccelerometerEntityList());
                mGyroscopeEntityDao.deleteInTx(driveInfoEntity.getGyroscopeEntityList());
                mDriveInfoEntityDao.delete(driveInfoEntity);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            } finally {
                db.endTransaction();
            }
        }
        return isSuc;
    }

    /**
     * Batch form: all drives and their samples are deleted in one transaction, so either all go or
     * none do. Errors are printed and not reported to the caller.
     */
    public void deleteDriveData(List<DriveInfoEntity> driveInfoEntityList) {
        if (driveInfoEntityList != null && driveInfoEntityList.size() != 0) {
            final SQLiteDatabase db = mDaoSession.getDatabase();
            db.beginTransaction();
            try {
                for (DriveInfoEntity driveInfoEntity : driveInfoEntityList) {
                    mLocationPointEntityDao.deleteInTx(driveInfoEntity.getLocationPointEntityList());
                    mAccelerometerEntityDao.deleteInTx(driveInfoEntity.getAccelerometerEntityList());
                    mGyroscopeEntityDao.deleteInTx(driveInfoEntity.getGyroscopeEntityList());
                }
                mDriveInfoEntityDao.deleteInTx(driveInfoEntityList);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns up to count accelerometer samples of one drive with the given upload status,
     * earliest Time first. For example, count 500 with 1200 matching rows returns the 500
     * earliest. A count of 0 or less returns null, not an empty list.
     */
    public List<AccelerometerEntity> getUnUploadAccelerometerEntityList(long driveInfoEntityId,
            int uploadStatus, int count) {
        if (count <= 0) {
            return null;
        }
        return getUnUploadAccelerometerEntityListQuery(
                driveInfoEntityId, uploadStatus).limit(count).list();
    }

    /**
     * Insert-or-replace, so rows whose key already exists are overwritten rather than duplicated.
     * Null or empty lists are ignored.
     */
    public void saveLocationPointEntity(List<LocationPointEntity> locationPointEntityList) {
        if (locationPointEntityList != null && locationPointEntityList.size() > 0) {
            mLocationPointEntityDao.insertOrReplaceInTx(locationPointEntityList);
        }
    }

    /**
     * Returns the row id written, or DB_FAIL for null input.
     */
    public long saveLocationPointEntity(LocationPointEntity locationPointEntity) {
        if (locationPointEntity != null) {
            return mLocationPointEntityDao.insertOrReplace(locationPointEntity);
        }
        return DB_FAIL;
    }

    /**
     * Plain insert in one transaction. Unlike the location points, rows with existing keys are not
     * replaced, and the insert throws instead.
     */
    private void insertGyroscopeEntity(List<GyroscopeEntity> gyroscopeEntityList) {
        if (gyroscopeEntityList != null && gyroscopeEntityList.size() > 0) {
            mGyroscopeEntityDao.insertInTx(gyroscopeEntityList);
        }
    }

    private void insertAccelerometerEntity(List<AccelerometerEntity> accelerometerEntityList) {
        if (accelerometerEntityList != null && accelerometerEntityList.size() > 0) {
            mAccelerometerEntityDao.insertInTx(accelerometerEntityList);
        }
    }

    /**
     * Rewrites existing rows matched by their keys, in one transaction. Null or empty lists do
     * nothing.
     */
    private void updateGyroscopeEntity(List<GyroscopeEntity> gyroscopeEntityList) {
        if (gyroscopeEntityList != null && gyroscopeEntityList.size() > 0) {
            mGyroscopeEntityDao.updateInTx(gyroscopeEntityList);
        }
    }

    private void updateAccelerometerEntity(List<AccelerometerEntity> accelerometerEntityList) {
        if (accelerometerEntityList != null && accelerometerEntityList.size() > 0) {
            mAccelerometerEntityDao.updateInTx(accelerometerEntityList);
        }
    }

    /**
     * Works like the accelerometer read: filters by drive and upload status, orders by Time, and
     * returns null for a count of 0 or less.
     */
    public List<GyroscopeEntity> getUnUploadGyroscopeEntityList(long driveInfoEntityId,
            int uploadStatus, int count) {
        if (count <= 0) {
            return null;
        }
        return getUnUploadGyroscopeEntityListQuery(
                driveInfoEntityId, uploadStatus).limit(count).list();
    }

    /**
     * Location points are returned in ascending row Id order, at most count of them. A count of 0
     * or less returns null.
     */
    public List<LocationPointEntity> getUnUploadLocationPointEntityList(long driveInfoEntityId,
            int uploadStatus, int count) {
        if (count <= 0) {
            return null;
        }
        return getUnUploadLocationPointEntityListQuery(
                driveInfoEntityId, uploadStatus).limit(count).list();
    }

    /**
     * Returns the drive's point with the highest row Id. A negative id, or a drive with no points,
     * gives null.
     */
    public LocationPointEntity getEndLocationPointEntity(long driveInfoEntityId) {
        if (driveInfoEntityId < 0) {
            return null;
        }
        List<LocationPointEntity> endLocationPointEntityList = mLocationPointEntityDao.queryBuilder()
                .where(LocationPointEntityDao.Properties.DriveInfoEntityId.eq(driveInfoEntityId))
                .orderDesc(LocationPointEntityDao.Properties.Id).limit(1).list();
        if (null != endLocationPointEntityList && endLocationPointEntityList.size() > 0) {
            return endLocationPointEntityList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the first point the query yields for the drive; unlike getEndLocationPointEntity, no
     * sort is applied. A negative id, or a drive with no points, gives null.
     */
    public LocationPointEntity getStartLocationPointEntity(long driveInfoEntityId) {
        if (driveInfoEntityId < 0) {
            return null;
        }
        List<LocationPointEntity> locationPointEntityList = mLocationPointEntityDao.queryBuilder()
                .where(LocationPointEntityDao.Properties.DriveInfoEntityId.eq(driveInfoEntityId))
                .limit(1).list();
        if (null != locationPointEntityList && locationPointEntityList.size() > 0) {
            return locationPointEntityList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the whole drive entity, not an id: the user's drive with the greatest DriveId.
     * Returns null for a null or empty user id, or when the user has no drives.
     */
    public DriveInfoEntity getLastDriveInfoEntityId(String userId) {
        if (userId == null || userId.length() == 0) {
            return null;
        }
        List<DriveInfoEntity> driveInfoEntityList = mDriveInfoEntityDao.queryBuilder()
                .where(DriveInfoEntityDao.Properties.UserId.eq(userId))
                .orderDesc(DriveInfoEntityDao.Properties.DriveId).limit(1).list();
        if (null != driveInfoEntityList && driveInfoEntityList.size() > 0) {
            return driveInfoEntityList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Pages through a user's drives that have one upload status, in ascending row Id order. For
     * example, offset 20 with count 10 returns the 21st to 30th matching rows. Invalid arguments
     * give null.
     */
    public List<DriveInfoEntity> getUnloadDriveInfoEntityListById(String userId, int uploadStatus,
            int offset, int count) {
        if (userId == null || userId.length() == 0 || offset < 0 || count <= 0) {
            return null;
        }

        return getUnloadDriveInfoUserIdQuery(userId, uploadStatus)
                .orderAsc(DriveInfoEntityDao.Properties.Id).offset(offset).limit(count).list();
    }

    /**
     * Same paging over all of a user's drives, sorted by DriveId in descending order.
     */
    public List<DriveInfoEntity> getDriveInfoEntityListById(String userId, int offset, int count) {
        if (userId == null || userId.length() == 0 || offset < 0 || count <= 0) {
            return null;
        }

        return getDriveInfoUserIdQuery(userId)
                .orderDesc(DriveInfoEntityDao.Properties.DriveId).offset(offset).limit(count)
                .list();
    }

    /**
     * Collects the DriveId of every drive of the user, in descending DriveId order. A user with no
     * drives gets an empty list, and a null or empty user id gets null.
     */
    public List<String> getAllDriveIdList(String userId) {
        if (userId == null || userId.length() == 0) {
            return null;
        }
        List<DriveInfoEntity> driveInfoEntityList = getDriveInfoUserIdQuery(userId)
                .orderDesc(DriveInfoEntityDao.Properties.DriveId).list();

        if (driveInfoEntityList != null) {
            List<String> idList = new ArrayList<String>(driveInfoEntityList.size());
            for (DriveInfoEntity driveInfoEntity : driveInfoEntityList) {
                idList.add(driveInfoEntity.getDriveId());
            }
            return idList;
        }
        return null;
    }

    /**
     * Returns the drive's valid value, or DB_FAIL when no drive has that id. unique() throws if
     * more than one row shares the id.
     */
    public int getDriveValidType(String driveId) {
        final DriveInfoEntity driveInfoEntity = mDriveInfoEntityDao.queryBuilder()
                .where(DriveInfoEntityDao.Properties.DriveId.eq(driveId)).unique();

        return driveInfoEntity != null ? driveInfoEntity.getValid() : DB_FAIL;
    }

    /**
     * Matches drives with an IN clause over the ids. Ids that have no row are simply absent from
     * the result.
     */
    public List<DriveInfoEntity> getDriveInfoEntityList(List<String> driveIdList) {
        if (driveIdList != null && driveIdList.size() != 0) {
            return mDriveInfoEntityDao.queryBuilder()
                    .where(DriveInfoEntityDao.Properties.DriveId.in(driveIdList)).list();
        }
        return null;
    }

    /**
     * Primary-key load through the DAO's identity scope, so a drive already loaded in this session
     * may come back as the same object.
     */
    public DriveInfoEntity getDriveInfoEntityById(long driveInfoEntityId) {
        if (driveInfoEntityId < 0) {
            return null;
        }
        return mDriveInfoEntityDao.load(driveInfoEntityId);
    }

    /**
     * Finds the single drive matching both the user id and the drive id. saveDriveInfoEntity uses
     * it to reuse an earlier row for the same drive.
     */
    public DriveInfoEntity getDriveInfoEntityById(String userId, String driveId) {
        if (userId == null || userId.length() == 0 || driveId == null || driveId.length() == 0) {
            return null;
        }

        return mDriveInfoEntityDao.queryBuilder()
                .where(DriveInfoEntityDao.Properties.UserId.eq(userId),
                        DriveInfoEntityDao.Properties.DriveId.eq(driveId)).unique();
    }

    /**
     * Holds the filter and Time ordering shared by the accelerometer reads; the caller adds the
     * limit.
     */
    private QueryBuilder<AccelerometerEntity> getUnUploadAccelerometerEntityListQuery(
            long driveInfoEntityId,
            int uploadStatus) {
        return mAccelerometerEntityDao.queryBuilder()
                .where(
                        AccelerometerEntityDao.Properties.AccDriveInfoEntityId
                                .eq(driveInfoEntityId),
                        AccelerometerEntityDao.Properties.UploadStatus.eq(uploadStatus))
                .orderAsc(
                        AccelerometerEntityDao.Properties.Time);
    }

    private QueryBuilder<GyroscopeEntity> getUnUploadGyroscopeEntityListQuery(
            long driveInfoEntityId,
            int uploadStatus) {
        return mGyroscopeEntityDao.queryBuilder()
                .where(
                        GyroscopeEntityDao.Properties.GyroDriveInfoEntityId
                                .eq(driveInfoEntityId),
                        GyroscopeEntityDao.Properties.UploadStatus.eq(uploadStatus))
                .orderAsc(
                        GyroscopeEntityDao.Properties.Time);
    }

    /**
     * Location reads are ordered by row Id rather than by a time column.
     */
    private QueryBuilder<LocationPointEntity> getUnUploadLocationPointEntityListQuery(
            long driveInfoEntityId,
            int uploadStatus) {
        return mLocationPointEntityDao.queryBuilder()
                .where(LocationPointEntityDao.Properties.DriveInfoEntityId.eq(driveInfoEntityId),
                        LocationPointEntityDao.Properties.UploadStatus.eq(uploadStatus))
                .orderAsc(
                        LocationPointEntityDao.Properties.Id);
    }

    /**
     * Returns a builder filtered by user id, to which callers add ordering, offset and limit. The
     * user id is compared by reference with the one stored in mUserId.
     */
    private QueryBuilder<DriveInfoEntity> getDriveInfoUserIdQuery(String userId) {
        if (mUserId != userId) {
            mUserId = userId;
            mDriveInfoUserIdQuery = null;
            mDriveInfoUserIdQuery = mDriveInfoEntityDao.queryBuilder()
                    .where(DriveInfoEntityDao.Properties.UserId.eq(userId));
        } else if (null != mDriveInfoUserIdQuery) {
            mDriveInfoUserIdQuery = mDriveInfoEntityDao.queryBuilder()
                    .where(DriveInfoEntityDao.Properties.UserId.eq(userId));
        }
        return mDriveInfoUserIdQuery;
    }

    /**
     * Saves a drive without creating a second row for the same user and drive id. With no row id,
     * it looks up an existing row for that userId and driveId. If one exists, the new values are
     * copied onto it and it is rewritten with its row id kept; otherwise the entity is inserted.
     * An entity that already has an id is written as it is. Returns the row id, or DB_FAIL for
     * null input or any exception.
     */
    public long saveDriveInfoEntity(DriveInfoEntity driveInfoEntity) {
        long tLong = DB_FAIL;
        if (driveInfoEntity != null) {
            try {
                if (driveInfoEntity.getId() == null) {
                    DriveInfoEntity tempDriveInfoEntity = getDriveInfoEntityById(
                            driveInfoEntity.getUserId(),
                            driveInfoEntity.getDriveId());
                    if (tempDriveInfoEntity == null) {
                        tLong = mDriveInfoEntityDao.insertOrReplace(driveInfoEntity);
                    } else {
                        copyDriveInfoEntity(tempDriveInfoEntity, driveInfoEntity);
                        // Only the loaded row carries the key here; the caller's object keeps a
                        // null id, so the return value is how the caller learns the id.
                        tLong = mDriveInfoEntityDao.insertOrReplace(tempDriveInfoEntity);
                    }
                } else {
                    tLong = mDriveInfoEntityDao.insertOrReplace(driveInfoEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tLong;
    }

    /**
     * Writes all drives in one transaction, replacing rows whose keys already exist. Failures are
     * printed and the caller is not told.
     */
    public void saveDriveInfoEntityList(List<DriveInfoEntity> driveInfoEntityList) {
        if (null != driveInfoEntityList) {
            try {
                mDriveInfoEntityDao.insertOrReplaceInTx(driveInfoEntityList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the result fields from entity onto driveInfoEntity when both share the user id and
     * drive id; two null drive ids count as equal. The target's row id and both keys stay
     * unchanged, and a mismatched pair leaves the target untouched.
     */
    private void copyDriveInfoEntity(DriveInfoEntity driveInfoEntity, DriveInfoEntity entity) {
        if (driveInfoEntity != null && entity != null) {
            if (driveInfoEntity.getUserId().equals(entity.getUserId())
                    && (driveInfoEntity.getDriveId() == null ? entity.getDriveId() == null
                            : driveInfoEntity.getDriveId().equals(entity.getDriveId()))) {
                driveInfoEntity.setAverageSpeed(entity.getAverageSpeed());
                driveInfoEntity.setDriveDistances(entity.getDriveDistances());
                driveInfoEntity.setDriveTimes(entity.getDriveTimes());
                driveInfoEntity.setEconomyScore(entity.getEconomyScore());
                driveInfoEntity
                        .setEndLocationPointEntityName(entity.getEndLocationPointEntityName());
                driveInfoEntity.setMaxSpeed(entity.getMaxSpeed());
                driveInfoEntity.setEnvironmentScore(entity.getEnvironmentScore());
                driveInfoEntity.setSafeScore(entity.getSafeScore());
                driveInfoEntity.setSmoothScore(entity.getSmoothScore());
                driveInfoEntity.setFocusScore(entity.getFocusScore());
                driveInfoEntity.setStartLocationPointEntityName(
                        entity.getStartLocationPointEntityName());
                driveInfoEntity.setTotalScore(entity.getTotalScore());
                driveInfoEntity.setUploadStatus(entity.getUploadStatus());
                driveInfoEntity.setValid(entity.getValid());
            }
        }
    }

    /**
     * Filters a user's drives by upload status with no ordering; the caller adds the ordering.
     */
    private QueryBuilder<DriveInfoEntity> getUnloadDriveInfoUserIdQuery(String userId,
            int uploadStatus) {
        return mDriveInfoEntityDao.queryBuilder()
                .where(DriveInfoEntityDao.Properties.UserId.eq(userId),
                        DriveInfoEntityDao.Properties.UploadStatus.eq(uploadStatus));
    }

    /**
     * Counts the location points of the drive with this DriveId whose SafeType equals safeType. It
     * joins points to drives on the drive's row id. The count is narrowed from long to int.
     */
    public int getDriveSafeNumByType(String driveId, int safeType) {
        QueryBuilder<LocationPointEntity> queryBuilder = mLocationPointEntityDao.queryBuilder();
        queryBuilder.join(LocationPointEntityDao.Properties.DriveInfoEntityId,
                DriveInfoEntity.class)
                .where(DriveInfoEntityDao.Properties.DriveId.eq(driveId));
        queryBuilder.where(LocationPointEntityDao.Properties.SafeType.eq(safeType));
        return (int) queryBuilder.count();
    }

    /**
     * Same join and count as getDriveSafeNumByType, but filtered on the point's OperationType.
     */
    public int getDriveOperationNumByType(String driveId, int operationType) {
        QueryBuilder<LocationPointEntity> queryBuilder = mLocationPointEntityDao.queryBuilder();
        queryBuilder.join(LocationPointEntityDao.Properties.DriveInfoEntityId,
                DriveInfoEntity.class)
                .where(DriveInfoEntityDao.Properties.DriveId.eq(driveId));
        queryBuilder.where(LocationPointEntityDao.Properties.OperationType.eq(operationType));
        return (int) queryBuilder.count();
    }

}
