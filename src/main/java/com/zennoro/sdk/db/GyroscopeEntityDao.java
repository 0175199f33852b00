/*
 * Maps GyroscopeEntity objects to rows of the GYROSCOPE_ENTITY table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into a prepared statement, and readKey and the readEntity methods turn cursor rows back into
 * entities. Each Properties ordinal is both the cursor column offset and, plus one, the statement
 * parameter index, so the DDL, bind order and read order must stay aligned. After an insert the
 * framework hands the new row id to updateKeyAfterInsert, and the lookup by drive record builds
 * one parameterized query lazily and reuses it per thread.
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
 * DAO for table "GYROSCOPE_ENTITY".
*/
public class GyroscopeEntityDao extends AbstractDao<GyroscopeEntity, Long> {

    public static final String TABLENAME = "GYROSCOPE_ENTITY";

    /**
     * Properties of entity GyroscopeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n here is cursor offset n and statement parameter n+1. For example, Y has
         * ordinal 3, is bound at index 4 and is read at offset+3. Id is a boxed Long so an unsaved
         * entity can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property X = new Property(2, float.class, "x", false, "X");
        public final static Property Y = new Property(3, float.class, "y", false, "Y");
        public final static Property Z = new Property(4, float.class, "z", false, "Z");
        public final static Property GyroDriveInfoEntityId = new Property(5, long.class, "gyroDriveInfoEntityId", false, "GYRO_DRIVE_INFO_ENTITY_ID");
        public final static Property UploadStatus = new Property(6, int.class, "uploadStatus", false, "UPLOAD_STATUS");
    };

    /**
     * Holds the drive-record query after its first build under the DAO's lock; callers run a
     * per-thread copy obtained through forCurrentThread.
     */
    private Query<GyroscopeEntity> driveInfoEntity_GyroscopeEntityListQuery;

    public GyroscopeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GyroscopeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so a repeat call with ifNotExists
        // true leaves an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GYROSCOPE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"X\" REAL NOT NULL ," + // 2: x
                "\"Y\" REAL NOT NULL ," + // 3: y
                "\"Z\" REAL NOT NULL ," + // 4: z
                "\"GYRO_DRIVE_INFO_ENTITY_ID\" INTEGER NOT NULL ," + // 5: gyroDriveInfoEntityId
                "\"UPLOAD_STATUS\" INTEGER NOT NULL );"); // 6: uploadStatus
        db.execSQL("CREATE INDEX " + constraint + "IDX_GYROSCOPE_ENTITY_GYRO_DRIVE_INFO_ENTITY_ID ON GYROSCOPE_ENTITY" +
                " (\"GYRO_DRIVE_INFO_ENTITY_ID\");");
        // This two-column index lets a filter on drive record id plus upload status be answered
        // from the index, while the single-column index above covers lookups by drive record id.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GYROSCOPE_ENTITY_GYRO_DRIVE_INFO_ENTITY_ID_UPLOAD_STATUS ON GYROSCOPE_ENTITY" +
                " (\"GYRO_DRIVE_INFO_ENTITY_ID\",\"UPLOAD_STATUS\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GYROSCOPE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GyroscopeEntity entity) {
        // Clearing first matters because parameter 1 is bound only for a non-null id. An unbound
        // parameter is NULL, so SQLite assigns a fresh rowid to the INTEGER PRIMARY KEY instead of
        // reusing a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        // Float axis values are bound as doubles into REAL columns and narrowed back with getFloat
        // when read.
        stmt.bindDouble(3, entity.getX());
        stmt.bindDouble(4, entity.getY());
        stmt.bindDouble(5, entity.getZ());
        stmt.bindLong(6, entity.getGyroDriveInfoEntityId());
        stmt.bindLong(7, entity.getUploadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, at offset, so the row can also be
        // read from a cursor whose earlier columns hold other data.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GyroscopeEntity readEntity(Cursor cursor, int offset) {
        GyroscopeEntity entity = new GyroscopeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getFloat(offset + 2), // x
            cursor.getFloat(offset + 3), // y
            cursor.getFloat(offset + 4), // z
            cursor.getLong(offset + 5), // gyroDriveInfoEntityId
            cursor.getInt(offset + 6) // uploadStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GyroscopeEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setX(cursor.getFloat(offset + 2));
        entity.setY(cursor.getFloat(offset + 3));
        entity.setZ(cursor.getFloat(offset + 4));
        entity.setGyroDriveInfoEntityId(cursor.getLong(offset + 5));
        entity.setUploadStatus(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GyroscopeEntity entity, long rowId) {
        // Copies the SQLite row id into the entity so a later update or delete of the same object
        // targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GyroscopeEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the gyroscope entities belonging to a DriveInfoEntity. */
    public List<GyroscopeEntity> _queryDriveInfoEntity_GyroscopeEntityList(long gyroDriveInfoEntityId) {
        synchronized (this) {
            // Checking and building under synchronized keeps two threads from each creating the
            // query; eq(null) only reserves parameter 0, which is filled in below.
            if (driveInfoEntity_GyroscopeEntityListQuery == null) {
                QueryBuilder<GyroscopeEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GyroDriveInfoEntityId.eq(null));
                driveInfoEntity_GyroscopeEntityListQuery = queryBuilder.build();
            }
        }
        // The copy from forCurrentThread keeps setParameter on this thread from changing the value
        // another thread is about to run with.
        Query<GyroscopeEntity> query = driveInfoEntity_GyroscopeEntityListQuery.forCurrentThread();
        query.setParameter(0, gyroDriveInfoEntityId);
        return query.list();
    }

}
