/*
 * Maps LocationPointEntity objects to rows of LOCATION_POINT_ENTITY through greenDAO's
 * AbstractDao, including four optional corrected position fields stored in nullable columns.
 * createTable and dropTable manage the schema and its two indexes. bindValues turns an entity into
 * statement parameters, and readKey and the readEntity methods rebuild entities from cursor rows.
 * Property ordinals, DDL column order, bind indexes (ordinal plus one) and cursor offsets all have
 * to line up. Inserts get their id back through updateKeyAfterInsert, and the points of one drive
 * record are fetched through a lazily built query reused on each thread.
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
 * DAO for table "LOCATION_POINT_ENTITY".
*/
public class LocationPointEntityDao extends AbstractDao<LocationPointEntity, Long> {

    public static final String TABLENAME = "LOCATION_POINT_ENTITY";

    /**
     * Properties of entity LocationPointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is a boxed Long so an unsaved point holds null. The Correct* properties are boxed
         * Double and Float because their columns allow NULL, while the primitive-typed properties
         * map to NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
        public final static Property Speed = new Property(3, float.class, "speed", false, "SPEED");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Bearing = new Property(5, float.class, "bearing", false, "BEARING");
        public final static Property Accuracy = new Property(6, float.class, "accuracy", false, "ACCURACY");
        public final static Property Altitude = new Property(7, double.class, "altitude", false, "ALTITUDE");
        public final static Property Acceleration = new Property(8, double.class, "acceleration", false, "ACCELERATION");
        public final static Property OperationType = new Property(9, int.class, "operationType", false, "OPERATION_TYPE");
        public final static Property UploadStatus = new Property(10, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property SafeType = new Property(11, int.class, "safeType", false, "SAFE_TYPE");
        public final static Property DriveInfoEntityId = new Property(12, long.class, "driveInfoEntityId", false, "DRIVE_INFO_ENTITY_ID");
        public final static Property CorrectLatitude = new Property(13, Double.class, "correctLatitude", false, "CORRECT_LATITUDE");
        public final static Property CorrectLongitude = new Property(14, Double.class, "correctLongitude", false, "CORRECT_LONGITUDE");
        public final static Property CorrectSpeed = new Property(15, Float.class, "correctSpeed", false, "CORRECT_SPEED");
        public final static Property CorrectBearing = new Property(16, Float.class, "correctBearing", false, "CORRECT_BEARING");
    };

    /**
     * Holds the drive-record query after its first build; it is created under synchronized on this
     * DAO and copied per thread when run.
     */
    private Query<LocationPointEntity> driveInfoEntity_LocationPointEntityListQuery;

    public LocationPointEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LocationPointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix covers the table and both indexes, so calling again with ifNotExists true
        // leaves existing objects as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_POINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LATITUDE\" REAL NOT NULL ," + // 1: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 2: longitude
                "\"SPEED\" REAL NOT NULL ," + // 3: speed
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"BEARING\" REAL NOT NULL ," + // 5: bearing
                "\"ACCURACY\" REAL NOT NULL ," + // 6: accuracy
                "\"ALTITUDE\" REAL NOT NULL ," + // 7: altitude
                "\"ACCELERATION\" REAL NOT NULL ," + // 8: acceleration
                "\"OPERATION_TYPE\" INTEGER NOT NULL ," + // 9: operationType
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 10: uploadStatus
                "\"SAFE_TYPE\" INTEGER NOT NULL ," + // 11: safeType
                "\"DRIVE_INFO_ENTITY_ID\" INTEGER NOT NULL ," + // 12: driveInfoEntityId
                "\"CORRECT_LATITUDE\" REAL," + // 13: correctLatitude
                "\"CORRECT_LONGITUDE\" REAL," + // 14: correctLongitude
                "\"CORRECT_SPEED\" REAL," + // 15: correctSpeed
                "\"CORRECT_BEARING\" REAL);"); // 16: correctBearing
        db.execSQL("CREATE INDEX " + constraint + "IDX_LOCATION_POINT_ENTITY_DRIVE_INFO_ENTITY_ID ON LOCATION_POINT_ENTITY" +
                " (\"DRIVE_INFO_ENTITY_ID\");");
        // SQLite can use this index only for conditions that include its leading column,
        // UPLOAD_STATUS, such as upload status with safe type and drive record id. A lookup by
        // drive record id alone, as in the query method below, is served by the index above.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LOCATION_POINT_ENTITY_UPLOAD_STATUS_SAFE_TYPE_DRIVE_INFO_ENTITY_ID ON LOCATION_POINT_ENTITY" +
                " (\"UPLOAD_STATUS\",\"SAFE_TYPE\",\"DRIVE_INFO_ENTITY_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_POINT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocationPointEntity entity) {
        // Clearing is required because several parameters are bound conditionally: the id, and the
        // four corrected values at indexes 14 to 17. Anything left unbound is NULL. A null id
        // therefore lets SQLite assign a new rowid, and a null corrected value is stored as NULL
        // rather than as a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
        // Float fields such as speed, bearing and accuracy are widened to double for REAL columns
        // and narrowed back by getFloat on read.
        stmt.bindDouble(4, entity.getSpeed());
        stmt.bindLong(5, entity.getTime());
        stmt.bindDouble(6, entity.getBearing());
        stmt.bindDouble(7, entity.getAccuracy());
        stmt.bindDouble(8, entity.getAltitude());
        stmt.bindDouble(9, entity.getAcceleration());
        // Integer codes go through bindLong; operationType, uploadStatus and safeType are read
        // back with getInt.
        stmt.bindLong(10, entity.getOperationType());
        stmt.bindLong(11, entity.getUploadStatus());
        stmt.bindLong(12, entity.getSafeType());
        stmt.bindLong(13, entity.getDriveInfoEntityId());
 
        // Each corrected field is checked for null and skipped when null. For example,
        // correctLatitude at ordinal 13 goes to parameter 14.
        Double correctLatitude = entity.getCorrectLatitude();
        if (correctLatitude != null) {
            stmt.bindDouble(14, correctLatitude);
        }
 
        Double correctLongitude = entity.getCorrectLongitude();
        if (correctLongitude != null) {
            stmt.bindDouble(15, correctLongitude);
        }
 
        Float correctSpeed = entity.getCorrectSpeed();
        if (correctSpeed != null) {
            stmt.bindDouble(16, correctSpeed);
        }
 
        Float correctBearing = entity.getCorrectBearing();
        if (correctBearing != null) {
            stmt.bindDouble(17, correctBearing);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of the entity's columns starting at offset, so rows can come
        // from a cursor where these columns do not begin at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocationPointEntity readEntity(Cursor cursor, int offset) {
        // Offsets run from offset+0 to offset+16 in Properties order. The four corrected columns
        // are tested with isNull first because they may hold NULL, and reading one with getDouble
        // or getFloat would not give null. The other columns are NOT NULL and are read directly.
        LocationPointEntity entity = new LocationPointEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // latitude
            cursor.getDouble(offset + 2), // longitude
            cursor.getFloat(offset + 3), // speed
            cursor.getLong(offset + 4), // time
            cursor.getFloat(offset + 5), // bearing
            cursor.getFloat(offset + 6), // accuracy
            cursor.getDouble(offset + 7), // altitude
            cursor.getDouble(offset + 8), // acceleration
            cursor.getInt(offset + 9), // operationType
            cursor.getInt(offset + 10), // uploadStatus
            cursor.getInt(offset + 11), // safeType
            cursor.getLong(offset + 12), // driveInfoEntityId
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // correctLatitude
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // correctLongitude
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // correctSpeed
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16) // correctBearing
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocationPointEntity entity, int offset) {
        // Fills an existing instance using the same offsets and null handling as the
        // constructor-based readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
        entity.setSpeed(cursor.getFloat(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setBearing(cursor.getFloat(offset + 5));
        entity.setAccuracy(cursor.getFloat(offset + 6));
        entity.setAltitude(cursor.getDouble(offset + 7));
        entity.setAcceleration(cursor.getDouble(offset + 8));
        entity.setOperationType(cursor.getInt(offset + 9));
        entity.setUploadStatus(cursor.getInt(offset + 10));
        entity.setSafeType(cursor.getInt(offset + 11));
        entity.setDriveInfoEntityId(cursor.getLong(offset + 12));
        entity.setCorrectLatitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setCorrectLongitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setCorrectSpeed(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setCorrectBearing(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocationPointEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity so later updates or deletes of this object
        // hit the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocationPointEntity entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query for the location points belonging to a DriveInfoEntity. */
    public List<LocationPointEntity> _queryDriveInfoEntity_LocationPointEntityList(long driveInfoEntityId) {
        synchronized (this) {
            // The check and build run under the DAO's lock so only one query object is created;
            // eq(null) reserves parameter 0 as a placeholder.
            if (driveInfoEntity_LocationPointEntityListQuery == null) {
                QueryBuilder<LocationPointEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DriveInfoEntityId.eq(null));
                driveInfoEntity_LocationPointEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy, so setting parameter 0 to the drive record
        // id here does not affect a query running on another thread. For example,
        // driveInfoEntityId 42 lists every point whose DRIVE_INFO_ENTITY_ID is 42.
        Query<LocationPointEntity> query = driveInfoEntity_LocationPointEntityListQuery.forCurrentThread();
        query.setParameter(0, driveInfoEntityId);
        return query.list();
    }

}
