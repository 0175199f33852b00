package com.zennoro.sdk.db;

import com.zennoro.sdk.STMTrip;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "DRIVE_INFO_ENTITY".
 */
public class DriveInfoEntity implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9004995656610074059L;

    /**
     * This is null until the row is inserted, after which the DAO stores the SQLite row id here.
     * The relation lists are queried by this id.
     */
    private Long id;

    /** Not-null value. */
    private String userId;

    /** Not-null value. */
    private String driveId;

    public Float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    public Float getSafeScore() {
        return safeScore;
    }

    public void setSafeScore(Float safeScore) {
        this.safeScore = safeScore;
    }

    public Float getEconomyScore() {
        return economyScore;
    }

    public void setEconomyScore(Float economyScore) {
        this.economyScore = economyScore;
    }

    public Float getEnvironmentScore() {
        return environmentScore;
    }

    public void setEnvironmentScore(Float environmentScore) {
        this.environmentScore = environmentScore;
    }

    public Float getSmoothScore() {
        return smoothScore;
    }

    public void setSmoothScore(Float smoothScore) {
        this.smoothScore = smoothScore;
    }

    public Float getFocusScore() {
        return focusScore;
    }

    public void setFocusScore(Float focusScore) {
        this.focusScore = focusScore;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Long getDriveTimes() {
        return driveTimes;
    }

    public void setDriveTimes(Long driveTimes) {
        this.driveTimes = driveTimes;
    }

    public String getStartLocationPointEntityName() {
        return startLocationPointEntityName;
    }

    public void setStartLocationPointEntityName(String startLocationPointEntityName) {
        this.startLocationPointEntityName = startLocationPointEntityName;
    }

    public String getEndLocationPointEntityName() {
        return endLocationPointEntityName;
    }

    public void setEndLocationPointEntityName(String endLocationPointEntityName) {
        this.endLocationPointEntityName = endLocationPointEntityName;
    }

    /**
     * The nullable wrapper types let a NULL column stay null instead of turning into zero.
     */
    private Float totalScore;

    private Float safeScore;

    private Float economyScore;

    private Float environmentScore;

    private Float smoothScore;

    private Float focusScore;

    private Float averageSpeed;

    private Float maxSpeed;

    private Long driveTimes;

    private Float driveDistances;

    public Float getDriveDistances() {
        return driveDistances;
    }

    public void setDriveDistances(Float driveDistances) {
        this.driveDistances = driveDistances;
    }

    private String startLocationPointEntityName;

    private String endLocationPointEntityName;

    private Integer uploadStatus;

    private Integer valid;

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DriveInfoEntityDao myDao;

    /**
     * The cached relation lists are not transient. A list loaded before serialization travels with
     * the object, but the session does not.
     */
    private List<AccelerometerEntity> accelerometerEntityList;

    private List<GyroscopeEntity> gyroscopeEntityList;

    private List<LocationPointEntity> locationPointEntityList;

    public DriveInfoEntity() {
    }

    public DriveInfoEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows column order 0 to 16. readEntity passes cursor values by position,
     * so reordering parameters of the same type would silently swap fields.
     */
    public DriveInfoEntity(Long id, String userId, String driveId, Float totalScore, Float safeScore, Float economyScore, Float environmentScore, Float smoothScore, Float focusScore, Float averageSpeed, Float maxSpeed, Long driveTimes,
                           Float driveDistances, String startLocationPointEntityName, String endLocationPointEntityName, Integer uploadStatus,
                           Integer valid) {
        this.id = id;
        this.userId = userId;
        this.driveId = driveId;
        this.totalScore = totalScore;
        this.safeScore = safeScore;
        this.economyScore = economyScore;
        this.environmentScore = environmentScore;
        this.smoothScore = smoothScore;
        this.focusScore = focusScore;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.driveTimes = driveTimes;
        this.driveDistances = driveDistances;
        this.startLocationPointEntityName = startLocationPointEntityName;
        this.endLocationPointEntityName = endLocationPointEntityName;
        this.uploadStatus = uploadStatus;
        this.valid = valid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity. delete, update, refresh and
        // any relation list not yet loaded then throw DaoException.
        myDao = daoSession != null ? daoSession.getDriveInfoEntityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getUserId() {
        return userId;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the
     * database.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Not-null value. */
    public String getDriveId() {
        return driveId;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the
     * database.
     */
    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AccelerometerEntity> getAccelerometerEntityList() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // stored, the other is dropped, and every caller returns the stored list.
        if (accelerometerEntityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AccelerometerEntity> accelerometerEntityListNew = daoSession.getAccelerometerEntityDao()._queryDriveInfoEntity_AccelerometerEntityList(id);
            synchronized (this) {
                if (accelerometerEntityList == null) {
                    accelerometerEntityList = accelerometerEntityListNew;
                }
            }
        }
        return accelerometerEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAccelerometerEntityList() {
        // Synchronized with the store in the getter, so a reset and a store never interleave. The
        // next get after a reset runs a fresh query.
        accelerometerEntityList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GyroscopeEntity> getGyroscopeEntityList() {
        // Same lazy pattern as the accelerometer list.
        if (gyroscopeEntityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GyroscopeEntity> gyroscopeEntityListNew = daoSession.getGyroscopeEntityDao()._queryDriveInfoEntity_GyroscopeEntityList(id);
            synchronized (this) {
                if (gyroscopeEntityList == null) {
                    gyroscopeEntityList = gyroscopeEntityListNew;
                }
            }
        }
        return gyroscopeEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGyroscopeEntityList() {
        gyroscopeEntityList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LocationPointEntity> getLocationPointEntityList() {
        // Same lazy pattern as the accelerometer list.
        if (locationPointEntityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LocationPointEntity> locationPointEntityListNew = daoSession.getLocationPointEntityDao()._queryDriveInfoEntity_LocationPointEntityList(id);
            synchronized (this) {
                if (locationPointEntityList == null) {
                    locationPointEntityList = locationPointEntityListNew;
                }
            }
        }
        return locationPointEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLocationPointEntityList() {
        locationPointEntityList = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only an entity loaded or inserted through a DAO that has a session passes this check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Null fields are not set on the trip, so those keep whatever STMTrip's constructor gave them.
     * The two location names are passed through even when null. userId and uploadStatus are not
     * copied.
     */
    public STMTrip toSTMTrip() {
        STMTrip trip = new STMTrip();
        trip.setTripId(driveId);
        trip.setDbId(id);
        if (totalScore != null) {
            trip.setTotalScore(totalScore);
        }
        // environmentScore is exported as the trip's road score.
        if (environmentScore != null) {
            trip.setRoadScore(environmentScore);
        }
        if (safeScore != null) {
            trip.setSafeScore(safeScore);
        }
        if (economyScore != null) {
            trip.setEconomyScore(economyScore);
        }
        if (smoothScore != null) {
            trip.setSmoothScore(smoothScore);
        }
        if (focusScore != null) {
            trip.setFocusScore(focusScore);
        }
        if (averageSpeed != null) {
            trip.setAverageSpeed(averageSpeed);
        }
        if (maxSpeed != null) {
            trip.setMaxSpeed(maxSpeed);
        }
        if (driveTimes != null) {
            trip.setTripTime(driveTimes);
        }
        if (driveDistances != null) {
            trip.setTripDistance(driveDistances);
        }
        if (valid != null) {
            trip.setValid(valid);
        }
        trip.setStartSTMLocationName(startLocationPointEntityName);
        trip.setEndSTMLocationName(endLocationPointEntityName);
        return trip;
    }
}
