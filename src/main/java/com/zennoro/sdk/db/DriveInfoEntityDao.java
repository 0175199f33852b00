/*
 * Maps DriveInfoEntity objects to and from rows of the DRIVE_INFO_ENTITY SQLite table for the
 * greenDAO AbstractDao base class. Properties fixes each field's column ordinal and name, and
 * createTable builds matching columns plus a composite index on USER_ID and DRIVE_ID. On write,
 * bindValues puts entity fields into statement parameters; on read, both readEntity methods pull
 * the same ordinals from a cursor. attachEntity gives each attached entity the session, which its
 * lazy relation getters and its delete, update and refresh calls require. The column order in
 * Properties, createTable, bindValues and both readEntity methods must stay the same.
 */
package com.zennoro.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DRIVE_INFO_ENTITY".
 */
public class DriveInfoEntityDao extends AbstractDao<DriveInfoEntity, Long> {

    public static final String TABLENAME = "DRIVE_INFO_ENTITY";

    /**
     * Properties of entity DriveInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag, and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * USER_ID and DRIVE_ID are the only NOT NULL columns in createTable, so both must be set
         * before an insert.
         */
        public final static Property DriveId = new Property(2, String.class,
                "driveId", false, "DRIVE_ID");

        public static final Property TotalScore = new Property(3, Float.class, "totalScore", false, "TOTAL_SCORE");

        public static final Property SafeScore = new Property(4, Float.class, "safeScore", false, "SAFE_SCORE");

        public static final Property EconomyScore = new Property(5, Float.class, "economyScore", false, "ECONOMY_SCORE");

        public static final Property EnvironmentScore = new Property(6, Float.class, "environmentScore", false, "ENVIRONMENT_SCORE");

        public static final Property SmoothScore = new Property(7, Float.class, "smoothScore", false, "SMOOTH_SCORE");

        public static final Property FocusScore = new Property(8, Float.class, "focusScore", false, "FOCUS_SCORE");

        public static final Property AverageSpeed = new Property(9, Float.class, "averageSpeed", false, "AVERAGE_SPEED");

        public static final Property MaxSpeed = new Property(10, Float.class, "maxSpeed", false, "MAX_SPEED");

        /**
         * DRIVE_TIMES is stored as INTEGER and read with getLong, unlike the REAL score, speed and
         * distance columns around it.
         */
        public static final Property DriveTimes = new Property(11, Long.class, "driveTimes", false, "DRIVE_TIMES");

        public static final Property DriveDistances = new Property(12, Float.class, "driveDistances", false, "DRIVE_DISTANCES");

        public static final Property StartLocationPointEntityName = new Property(13, String.class, "startLocationPointEntityName", false, "START_LOCATION_POINT_ENTITY_NAME");

        public static final Property EndLocationPointEntityName = new Property(14, String.class, "endLocationPointEntityName", false, "END_LOCATION_POINT_ENTITY_NAME");

        /**
         * UploadStatus and Valid are Integer fields stored as INTEGER and read back with getInt.
         */
        public static final Property UploadStatus = new Property(15, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");

        public static final Property Valid = new Property(16, Integer.class, "valid", false, "VALID");

    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null, and the
     * entity's relation getters and delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public DriveInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public DriveInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the same prefix is applied to both the table and the index, so the
        // method can run against an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRIVE_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL ," +// 1: userId
                "\"DRIVE_ID\" TEXT NOT NULL ," +// 2: driveId
                "\"TOTAL_SCORE\" REAL," +// 3: totalScore
                "\"SAFE_SCORE\" REAL," +// 4: safeScore
                "\"ECONOMY_SCORE\" REAL," +// 5: economyScore
                "\"ENVIRONMENT_SCORE\" REAL," +// 6: environmentScore
                "\"SMOOTH_SCORE\" REAL," +// 7: smoothScore
                "\"FOCUS_SCORE\" REAL," +// 8: focusScore
                "\"AVERAGE_SPEED\" REAL," +// 9: averageSpeed
                "\"MAX_SPEED\" REAL," +// 10: maxSpeed
                "\"DRIVE_TIMES\" INTEGER," +// 11: driveTimes
                "\"DRIVE_DISTANCES\" REAL," +// 12: driveDistances
                "\"START_LOCATION_POINT_ENTITY_NAME\" TEXT," +// 13: startLocationPointEntityName
                "\"END_LOCATION_POINT_ENTITY_NAME\" TEXT," +// 14: endLocationPointEntityName
                "\"UPLOAD_STATUS\" INTEGER," +// 15: uploadStatus
                "\"VALID\" INTEGER);"); // 16: valid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DRIVE_INFO_ENTITY_USER_ID_DRIVE_ID ON DRIVE_INFO_ENTITY" +
                " (\"USER_ID\",\"DRIVE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also removes its index, which is why no separate index drop is
        // issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRIVE_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DriveInfoEntity entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping a value left from a previous binding of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so ordinal n binds at n+1: id at 1, valid (ordinal
            // 16) at 17. A null id leaves the parameter NULL, and SQLite assigns a rowid on
            // insert.
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null with IllegalArgumentException, so a missing userId or
        // driveId fails here rather than at the NOT NULL constraint.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getDriveId());
        Float totalScore = entity.getTotalScore();
        if (totalScore != null) {
            // The Float is widened to double for the REAL column; reading back with getFloat
            // narrows it again.
            stmt.bindDouble(4, totalScore);
        }
        Float safeScore = entity.getSafeScore();
        if (safeScore != null) {
            stmt.bindDouble(5, safeScore);
        }
        Float ecoScore = entity.getEconomyScore();
        if (ecoScore != null) {
            stmt.bindDouble(6, ecoScore);
        }
        Float envScore = entity.getEnvironmentScore();
        if (envScore != null) {
            stmt.bindDouble(7, envScore);
        }
        Float smoothScore = entity.getSmoothScore();
        if (smoothScore != null) {
            stmt.bindDouble(8, smoothScore);
        }
        Float focusScore = entity.getFocusScore();
        if (focusScore != null) {
            stmt.bindDouble(9, focusScore);
        }
        Float averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindDouble(10, averageSpeed);
        }
        Float maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindDouble(11, maxSpeed);
        }
        Long driveTimes = entity.getDriveTimes();
        if (driveTimes != null) {
            stmt.bindLong(12, driveTimes);
        }
        Float driveDistances = entity.getDriveDistances();
        if (driveDistances != null) {
            stmt.bindDouble(13, driveDistances);
        }
        String startLocationPointEntityName = entity.getStartLocationPointEntityName();
        if (startLocationPointEntityName != null) {
            stmt.bindString(14, startLocationPointEntityName);
        }
        String endLocationPointEntityName = entity.getEndLocationPointEntityName();
        if (endLocationPointEntityName != null) {
            stmt.bindString(15, endLocationPointEntityName);
        }
        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            // The Integer is unboxed and widened to long for the INTEGER column.
            stmt.bindLong(16, uploadStatus);
        }
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(17, valid);
        }
    }

    @Override
    protected void attachEntity(DriveInfoEntity entity) {
        // The base class is handled first, then the entity receives this DAO's session, which also
        // sets its own DAO reference.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DriveInfoEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding ordinal 0, so ordinal n is read at offset+n; with
        // offset 0, valid comes from column 16. The two NOT NULL text columns skip the isNull
        // check, and every other column maps NULL to a null field.
        DriveInfoEntity entity = new DriveInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // userId
                cursor.getString(offset + 2), // driveId
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // totalScore
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // safeScore
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // economyScore
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // environmentScore
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // smoothScore
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // focusScore
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // averageSpeed
                cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // maxSpeed
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // driveTimes
                cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // driveDistances
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // startLocationPointEntityName
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // endLocationPointEntityName
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // uploadStatus
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // valid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DriveInfoEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column layout as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setDriveId(cursor.getString(offset + 2));
        entity.setTotalScore(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSafeScore(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setEconomyScore(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setEnvironmentScore(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setSmoothScore(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setFocusScore(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setAverageSpeed(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setMaxSpeed(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setDriveTimes(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDriveDistances(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setStartLocationPointEntityName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEndLocationPointEntityName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUploadStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setValid(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DriveInfoEntity entity, long rowId) {
        // The rowid returned by the insert becomes the id, since an INTEGER PRIMARY KEY column in
        // SQLite holds the rowid itself.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DriveInfoEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this entity may be rewritten in place
        // with update.
        return true;
    }

}
