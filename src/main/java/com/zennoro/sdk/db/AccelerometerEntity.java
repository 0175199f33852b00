/*
 * Holds one accelerometer sample row as a plain bean: a no-argument constructor, an all-fields
 * constructor and accessors. Its DAO is one of the four that DaoMaster registers and creates
 * tables for.
 */
package com.zennoro.sdk.db;

/**
 * Entity mapped to table "ACCELEROMETER_ENTITY".
 * One sensor sample (x, y, z) of a drive.
 */
public class AccelerometerEntity {

    /**
     * Boxed so it can be null. In greenDAO a null key marks a row that has not been inserted yet,
     * and the DAO assigns the key on insert.
     */
    private Long id;
    private long time;
    private float x;
    private float y;
    private float z;
    /**
     * Id of the drive row this sample belongs to. It is primitive, so an unset value reads as 0,
     * not null.
     */
    private long accDriveInfoEntityId;
    private int uploadStatus;

    public AccelerometerEntity() {
    }

    /**
     * Parameters run id, time, x, y, z, drive id, upload status. Swapping x, y and z still
     * compiles, so callers must keep this order.
     */
    public AccelerometerEntity(Long id, long time, float x, float y, float z, long accDriveInfoEntityId, int uploadStatus) {
        this.id = id;
        this.time = time;
        this.x = x;
        this.y = y;
        this.z = z;
        this.accDriveInfoEntityId = accDriveInfoEntityId;
        this.uploadStatus = uploadStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public long getAccDriveInfoEntityId() {
        return accDriveInfoEntityId;
    }

    public void setAccDriveInfoEntityId(long accDriveInfoEntityId) {
        this.accDriveInfoEntityId = accDriveInfoEntityId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

}
