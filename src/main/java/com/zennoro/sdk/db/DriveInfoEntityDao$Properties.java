package com.zennoro.sdk.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DriveInfoEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DriveInfoEntityDao$Properties {
    /**
     * Each ordinal must equal the column's position in createTable and its readEntity offset. The
     * boolean marks the primary key, and the last argument is the column name used in queries.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    public final static Property DriveId = new Property(2, String.class,
            "driveId", false, "DRIVE_ID");

    /**
     * The third argument must match the entity's field name, and the class must match the field's
     * wrapper type.
     */
    public static final Property TotalScore = new Property(3, Float.class, "totalScore", false, "TOTAL_SCORE");

    public static final Property SafeScore = new Property(4, Float.class, "safeScore", false, "SAFE_SCORE");

    public static final Property EconomyScore = new Property(5, Float.class, "economyScore", false, "ECONOMY_SCORE");

    public static final Property EnvironmentScore = new Property(6, Float.class, "environmentScore", false, "ENVIRONMENT_SCORE");

    public static final Property SmoothScore = new Property(7, Float.class, "smoothScore", false, "SMOOTH_SCORE");

    public static final Property FocusScore = new Property(8, Float.class, "focusScore", false, "FOCUS_SCORE");

    public static final Property AverageSpeed = new Property(9, Float.class, "averageSpeed", false, "AVERAGE_SPEED");

    public static final Property MaxSpeed = new Property(10, Float.class, "maxSpeed", false, "MAX_SPEED");

    public static final Property DriveTimes = new Property(11, Long.class, "driveTimes", false, "DRIVE_TIMES");

    public static final Property DriveDistances = new Property(12, Float.class, "driveDistances", false, "DRIVE_DISTANCES");

    public static final Property StartLocationPointEntityName = new Property(13, String.class, "startLocationPointEntityName", false, "START_LOCATION_POINT_ENTITY_NAME");

    public static final Property EndLocationPointEntityName = new Property(14, String.class, "endLocationPointEntityName", false, "END_LOCATION_POINT_ENTITY_NAME");

    public static final Property UploadStatus = new Property(15, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");

    public static final Property Valid = new Property(16, Integer.class, "valid", false, "VALID");

}
