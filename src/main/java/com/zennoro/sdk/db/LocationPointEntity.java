/*
 * Stores one GPS point of a drive, both as read and, when available, as corrected, and turns it
 * into the STMLocation the app receives. The row links to its drive through driveInfoEntityId.
 * Next to an upload status it carries per-point analysis values: acceleration, operation type and
 * safe type. toSTMLocation is the only place where raw and corrected readings meet. It picks
 * between them field by field, copies the other fields, and wraps the analysis values in a new
 * STMLocationAnalysis.
 */
package com.zennoro.sdk.db;

import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMLocationAnalysis;

import java.io.Serializable;

/**
 * Entity mapped to table "LOCATION_POINT_ENTITY".
 * Speed is in km/h, time in ms. The correct* values are the GPS-shift corrected reading, null when
 * none is stored.
 */
public class LocationPointEntity implements Serializable {

    /**
     * A fixed value keeps serialized forms readable across builds, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2790123456789012345L;

    /**
     * Boxed so it can be null until the DAO inserts the row and assigns a key.
     */
    private Long id;
    private double latitude;
    private double longitude;
    private float speed;
    private long time;
    private float bearing;
    private float accuracy;
    private double altitude;
    /**
     * Kept as a double here, but toSTMLocation hands it on as a float.
     */
    private double acceleration;
    private int operationType;
    private int uploadStatus;
    private int safeType;
    private long driveInfoEntityId;
    /**
     * The four correct* fields are boxed so that null can mean "no corrected value". Each one is
     * checked separately, so a row may hold a corrected position without a corrected speed.
     */
    private Double correctLatitude;
    private Double correctLongitude;
    private Float correctSpeed;
    private Float correctBearing;

    public LocationPointEntity() {
    }

    /**
     * Seventeen parameters in a fixed order, several of them the same type. A swapped pair, such
     * as latitude with longitude, still compiles, so keep the order exact.
     */
    public LocationPointEntity(Long id, double latitude, double longitude, float speed, long time, float bearing, float accuracy, double altitude, double acceleration, int operationType, int uploadStatus, int safeType, long driveInfoEntityId, Double correctLatitude, Double correctLongitude, Float correctSpeed, Float correctBearing) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.time = time;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.acceleration = acceleration;
        this.operationType = operationType;
        this.uploadStatus = uploadStatus;
        this.safeType = safeType;
        this.driveInfoEntityId = driveInfoEntityId;
        this.correctLatitude = correctLatitude;
        this.correctLongitude = correctLongitude;
        this.correctSpeed = correctSpeed;
        this.correctBearing = correctBearing;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getSafeType() {
        return safeType;
    }

    public void setSafeType(int safeType) {
        this.safeType = safeType;
    }

    public long getDriveInfoEntityId() {
        return driveInfoEntityId;
    }

    public void setDriveInfoEntityId(long driveInfoEntityId) {
        this.driveInfoEntityId = driveInfoEntityId;
    }

    public Double getCorrectLatitude() {
        return correctLatitude;
    }

    public void setCorrectLatitude(Double correctLatitude) {
        this.correctLatitude = correctLatitude;
    }

    public Double getCorrectLongitude() {
        return correctLongitude;
    }

    public void setCorrectLongitude(Double correctLongitude) {
        this.correctLongitude = correctLongitude;
    }

    public Float getCorrectSpeed() {
        return correctSpeed;
    }

    public void setCorrectSpeed(Float correctSpeed) {
        this.correctSpeed = correctSpeed;
    }

    public Float getCorrectBearing() {
        return correctBearing;
    }

    public void setCorrectBearing(Float correctBearing) {
        this.correctBearing = correctBearing;
    }

    /** The point as the SDK hands it to the app: the corrected reading where one is stored. */
    public STMLocation toSTMLocation() {
        STMLocation location = new STMLocation();
        // Every ternary here unboxes the corrected value, which is safe only because of its null
        // check. Example: correctLatitude 31.2 with stored latitude 31.1 yields 31.2, while a null
        // correctSpeed with speed 42 yields 42.
        location.setLatitude(correctLatitude != null ? correctLatitude : latitude);
        location.setLongitude(correctLongitude != null ? correctLongitude : longitude);
        location.setSpeed(correctSpeed != null ? correctSpeed : speed);
        location.setBearing(correctBearing != null ? correctBearing : bearing);
        // Accuracy, altitude and time have no corrected form and are always copied as stored.
        location.setAccuracy(accuracy);
        location.setAltitude(altitude);
        location.setTime(time);
        // A new analysis object is made on every call, so the returned locations share no state
        // with each other or with this entity.
        STMLocationAnalysis analysis = new STMLocationAnalysis();
        analysis.setSafeType(safeType);
        analysis.setOperationType(operationType);
        // Narrowing to float keeps about seven significant digits: 9.81234567891 becomes about
        // 9.812346.
        analysis.setAcceleration((float) acceleration);
        location.setSTMLocationAnalysis(analysis);
        return location;
    }
}
