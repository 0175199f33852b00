/*
 * Maps TripEntity objects to and from rows of the TRIP_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls the overridden hooks during inserts, updates, loads and refreshes. One
 * column order links the Properties ordinals, the CREATE TABLE statement, the 1-based parameter
 * indexes in bindValues and the offset-relative cursor indexes in both readEntity methods, so a
 * column added or moved must change in all four places together. Nullable wrapper fields become
 * SQL NULL when null, while startTime and uploadStatus are primitives stored in NOT NULL columns.
 * After an insert, the generated row id is written back into the entity.
 */
package com.zennoro.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TRIP_ENTITY".
*/
public class TripEntityDao extends AbstractDao<TripEntity, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TRIP_ENTITY";

    /**
     * Properties of entity TripEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor column index relative to offset and the bind index minus
         * one; for example, DriveId has ordinal 1, so it is read at offset + 1 and bound at
         * parameter 2. Id is the only primary-key property and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DriveId = new Property(1, String.class, "driveId", false, "DRIVE_ID");
        /**
         * startTime and uploadStatus use primitive types, match the NOT NULL columns, and are read
         * without a null check.
         */
        public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property UploadStatus = new Property(3, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property FinishStatus = new Property(4, Integer.class, "finishStatus", false, "FINISH_STATUS");
        public final static Property EndTime = new Property(5, Long.class, "endTime", false, "END_TIME");
        public final static Property StartLat = new Property(6, Double.class, "startLat", false, "START_LAT");
        public final static Property StartLng = new Property(7, Double.class, "startLng", false, "START_LNG");
        public final static Property EndLat = new Property(8, Double.class, "endLat", false, "END_LAT");
        public final static Property EndLng = new Property(9, Double.class, "endLng", false, "END_LNG");
        public final static Property TotalScore = new Property(10, Float.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property SafeScore = new Property(11, Float.class, "safeScore", false, "SAFE_SCORE");
        public final static Property EconomyScore = new Property(12, Float.class, "economyScore", false, "ECONOMY_SCORE");
        public final static Property EnvironmentScore = new Property(13, Float.class, "environmentScore", false, "ENVIRONMENT_SCORE");
        public final static Property SmoothScore = new Property(14, Float.class, "smoothScore", false, "SMOOTH_SCORE");
        public final static Property FocusScore = new Property(15, Float.class, "focusScore", false, "FOCUS_SCORE");
        public final static Property AverageSpeed = new Property(16, Float.class, "averageSpeed", false, "AVERAGE_SPEED");
        public final static Property MaxSpeed = new Property(17, Float.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property DriveTimes = new Property(18, Long.class, "driveTimes", false, "DRIVE_TIMES");
        public final static Property DriveDistances = new Property(19, Float.class, "driveDistances", false, "DRIVE_DISTANCES");
        public final static Property UserId = new Property(20, String.class, "userId", false, "USER_ID");
    };


    public TripEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor passes the DaoSession to AbstractDao; the other constructor
     * passes only the config.
     */
    public TripEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so with ifNotExists set,
        // a repeat call skips both objects instead of failing. Without it, SQLite raises an error
        // if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because reads and binds address
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRIVE_ID\" TEXT," + // 1: driveId
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 3: uploadStatus
                "\"FINISH_STATUS\" INTEGER," + // 4: finishStatus
                "\"END_TIME\" INTEGER," + // 5: endTime
                "\"START_LAT\" REAL," + // 6: startLat
                "\"START_LNG\" REAL," + // 7: startLng
                "\"END_LAT\" REAL," + // 8: endLat
                "\"END_LNG\" REAL," + // 9: endLng
                "\"TOTAL_SCORE\" REAL," + // 10: totalScore
                "\"SAFE_SCORE\" REAL," + // 11: safeScore
                "\"ECONOMY_SCORE\" REAL," + // 12: economyScore
                "\"ENVIRONMENT_SCORE\" REAL," + // 13: environmentScore
                "\"SMOOTH_SCORE\" REAL," + // 14: smoothScore
                "\"FOCUS_SCORE\" REAL," + // 15: focusScore
                "\"AVERAGE_SPEED\" REAL," + // 16: averageSpeed
                "\"MAX_SPEED\" REAL," + // 17: maxSpeed
                "\"DRIVE_TIMES\" INTEGER," + // 18: driveTimes
                "\"DRIVE_DISTANCES\" REAL," + // 19: driveDistances
                "\"USER_ID\" TEXT);"); // 20: userId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TRIP_ENTITY_START_TIME_UPLOAD_STATUS ON TRIP_ENTITY" +
                " (\"START_TIME\",\"UPLOAD_STATUS\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops the START_TIME/UPLOAD_STATUS index created with
        // it, so no separate index drop is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripEntity entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing, a skipped parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL, and SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String driveId = entity.getDriveId();
        if (driveId != null) {
            stmt.bindString(2, driveId);
        }
        // Primitive fields are bound unconditionally, which satisfies the NOT NULL constraints on
        // START_TIME and UPLOAD_STATUS.
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getUploadStatus());
 
        Integer finishStatus = entity.getFinishStatus();
        if (finishStatus != null) {
            stmt.bindLong(5, finishStatus);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime);
        }
 
        Double startLat = entity.getStartLat();
        if (startLat != null) {
            stmt.bindDouble(7, startLat);
        }
 
        Double startLng = entity.getStartLng();
        if (startLng != null) {
            stmt.bindDouble(8, startLng);
        }
 
        Double endLat = entity.getEndLat();
        if (endLat != null) {
            stmt.bindDouble(9, endLat);
        }
 
        Double endLng = entity.getEndLng();
        if (endLng != null) {
            stmt.bindDouble(10, endLng);
        }
 
        // Float scores are widened to double for binding and stored as REAL; readEntity narrows
        // them back with getFloat.
        Float totalScore = entity.getTotalScore();
        if (totalScore != null) {
            stmt.bindDouble(11, totalScore);
        }
 
        Float safeScore = entity.getSafeScore();
        if (safeScore != null) {
            stmt.bindDouble(12, safeScore);
        }
 
        Float economyScore = entity.getEconomyScore();
        if (economyScore != null) {
            stmt.bindDouble(13, economyScore);
        }
 
        Float environmentScore = entity.getEnvironmentScore();
        if (environmentScore != null) {
            stmt.bindDouble(14, environmentScore);
        }
 
        Float smoothScore = entity.getSmoothScore();
        if (smoothScore != null) {
            stmt.bindDouble(15, smoothScore);
        }
 
        Float focusScore = entity.getFocusScore();
        if (focusScore != null) {
            stmt.bindDouble(16, focusScore);
        }
 
        Float averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindDouble(17, averageSpeed);
        }
 
        Float maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindDouble(18, maxSpeed);
        }
 
        Long driveTimes = entity.getDriveTimes();
        if (driveTimes != null) {
            stmt.bindLong(19, driveTimes);
        }
 
        Float driveDistances = entity.getDriveDistances();
        if (driveDistances != null) {
            stmt.bindDouble(20, driveDistances);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Parameter 21 is the last column, so the highest bind index equals the column count.
            stmt.bindString(21, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, giving null for a NULL cell, so the key can be
        // extracted without building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TripEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and every index is shifted by offset so the
        // entity's columns can start partway along a wider cursor row. Each nullable column is
        // checked with isNull first, so a NULL cell becomes a Java null instead of a zero value.
        TripEntity entity = new TripEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // driveId
            cursor.getLong(offset + 2), // startTime
            cursor.getInt(offset + 3), // uploadStatus
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // finishStatus
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // startLat
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // startLng
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // endLat
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // endLng
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // totalScore
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // safeScore
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // economyScore
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // environmentScore
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // smoothScore
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // focusScore
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // averageSpeed
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // maxSpeed
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // driveTimes
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // driveDistances
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same index
        // mapping as the constructor path, so a cached object can be refreshed in place rather
        // than replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriveId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setUploadStatus(cursor.getInt(offset + 3));
        entity.setFinishStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStartLat(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setStartLng(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setEndLat(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setEndLng(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setTotalScore(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setSafeScore(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setEconomyScore(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setEnvironmentScore(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setSmoothScore(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setFocusScore(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setAverageSpeed(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setMaxSpeed(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setDriveTimes(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setDriveDistances(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TripEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the rowid returned by the insert equals the _id
        // value. Storing it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TripEntity entity) {
        // A null entity yields a null key instead of throwing, and an entity that was never
        // inserted also yields null through getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on TripEntity rows, which it uses
        // together with getKey to address the row by _id.
        return true;
    }
    
}
