/*
 * Maps AccelerometerEntity objects to rows of the ACCELEROMETER_ENTITY table for greenDAO. The
 * Properties ordinals, the CREATE TABLE column order, the cursor offsets in readEntity and the
 * statement slots in bindValues all follow one seven-column order. AbstractDao calls bindValues
 * when writing, readEntity when loading, and updateKeyAfterInsert to store the new row id. The
 * cached query returns the samples that belong to one DriveInfoEntity.
 */
package com.zennoro.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "ACCELEROMETER_ENTITY".
*/
public class AccelerometerEntityDao extends AbstractDao<AccelerometerEntity, Long> {

    public static final String TABLENAME = "ACCELEROMETER_ENTITY";

    /**
     * Properties of entity AccelerometerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and the CREATE TABLE position; the statement slot is
         * the ordinal plus 1. Id is the only primary key and the only nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property X = new Property(2, float.class, "x", false, "X");
        public final static Property Y = new Property(3, float.class, "y", false, "Y");
        public final static Property Z = new Property(4, float.class, "z", false, "Z");
        /**
         * Id of the owning DriveInfoEntity; the to-many query filters on it.
         */
        public final static Property AccDriveInfoEntityId = new Property(5, long.class, "accDriveInfoEntityId", false, "ACC_DRIVE_INFO_ENTITY_ID");
        public final static Property UploadStatus = new Property(6, int.class, "uploadStatus", false, "UPLOAD_STATUS");
    };

    /**
     * Compiled once, on first use, by _queryDriveInfoEntity_AccelerometerEntityList.
     */
    private Query<AccelerometerEntity> driveInfoEntity_AccelerometerEntityListQuery;

    public AccelerometerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AccelerometerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS applies to both the table and its index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCELEROMETER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"X\" REAL NOT NULL ," + // 2: x
                "\"Y\" REAL NOT NULL ," + // 3: y
                "\"Z\" REAL NOT NULL ," + // 4: z
                "\"ACC_DRIVE_INFO_ENTITY_ID\" INTEGER NOT NULL ," + // 5: accDriveInfoEntityId
                "\"UPLOAD_STATUS\" INTEGER NOT NULL );"); // 6: uploadStatus
        // SQLite can use this composite index for filters on trip id alone or on trip id plus
        // upload status.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ACCELEROMETER_ENTITY_ACC_DRIVE_INFO_ENTITY_ID_UPLOAD_STATUS" +
                " ON ACCELEROMETER_ENTITY" +
                " (\"ACC_DRIVE_INFO_ENTITY_ID\",\"UPLOAD_STATUS\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCELEROMETER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AccelerometerEntity entity) {
        // Clearing first keeps a reused statement from keeping a previous entity's id. A null id
        // leaves slot 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY itself.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        // Floats are bound as doubles and read back with getFloat.
        stmt.bindDouble(3, entity.getX());
        stmt.bindDouble(4, entity.getY());
        stmt.bindDouble(5, entity.getZ());
        stmt.bindLong(6, entity.getAccDriveInfoEntityId());
        stmt.bindLong(7, entity.getUploadStatus());
    }

    @Override
    public Long getKey(AccelerometerEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override    
    public AccelerometerEntity readEntity(Cursor cursor, int offset) {
        // Offset lets the seven columns start anywhere in the cursor: with offset 3, id is at
        // column 3 and uploadStatus at 9.
        AccelerometerEntity entity = new AccelerometerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getFloat(offset + 2), // x
            cursor.getFloat(offset + 3), // y
            cursor.getFloat(offset + 4), // z
            cursor.getLong(offset + 5), // accDriveInfoEntityId
            cursor.getInt(offset + 6) // uploadStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccelerometerEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setX(cursor.getFloat(offset + 2));
        entity.setY(cursor.getFloat(offset + 3));
        entity.setZ(cursor.getFloat(offset + 4));
        entity.setAccDriveInfoEntityId(cursor.getLong(offset + 5));
        entity.setUploadStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(AccelerometerEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the insert rowId is the entity's id and is written
        // back.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** Internal query to resolve the "accelerometerEntityList" to-many relationship of DriveInfoEntity. */
    public List<AccelerometerEntity> _queryDriveInfoEntity_AccelerometerEntityList(long accDriveInfoEntityId) {
        // Only the lazy build is synchronized. eq(null) is a placeholder for parameter 0, which
        // setParameter fills on each call.
        synchronized (this) {
            if (driveInfoEntity_AccelerometerEntityListQuery == null) {
                QueryBuilder<AccelerometerEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AccDriveInfoEntityId.eq(null));
                driveInfoEntity_AccelerometerEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter does not disturb
        // other threads using the cached query.
        Query<AccelerometerEntity> query = driveInfoEntity_AccelerometerEntityListQuery.forCurrentThread();
        query.setParameter(0, accDriveInfoEntityId);
        return query.list();
    }

}
