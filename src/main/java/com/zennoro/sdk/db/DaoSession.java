/*
 * Holds the four entity DAOs that share the session's database. The constructor clones each DAO's
 * configuration from the map supplied by its creator, sets the clone's identity-scope type, builds
 * the DAO on it, and registers the DAO under its entity class. Registration lets the base
 * session's generic methods find the right DAO. clear empties all four identity caches.
 */
package com.zennoro.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DriveInfoEntityDao driveInfoEntityDao;
    private final LocationPointEntityDao locationPointEntityDao;
    private final AccelerometerEntityDao accelerometerEntityDao;
    private final GyroscopeEntityDao gyroscopeEntityDao;

    private final DaoConfig driveInfoEntityDaoConfig;
    private final DaoConfig locationPointEntityDaoConfig;
    private final DaoConfig accelerometerEntityDaoConfig;
    private final DaoConfig gyroscopeEntityDaoConfig;
    /**
     * Cloning gives this session its own identity caches instead of sharing them through the map's
     * template configurations. initIdentityScope applies type, which decides whether and how
     * loaded entities are cached.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        driveInfoEntityDaoConfig = daoConfigMap.get(DriveInfoEntityDao.class).clone();
        driveInfoEntityDaoConfig.initIdentityScope(type);

        locationPointEntityDaoConfig = daoConfigMap.get(LocationPointEntityDao.class).clone();
        locationPointEntityDaoConfig.initIdentityScope(type);

        accelerometerEntityDaoConfig = daoConfigMap.get(AccelerometerEntityDao.class).clone();
        accelerometerEntityDaoConfig.initIdentityScope(type);

        gyroscopeEntityDaoConfig = daoConfigMap.get(GyroscopeEntityDao.class).clone();
        gyroscopeEntityDaoConfig.initIdentityScope(type);

        driveInfoEntityDao = new DriveInfoEntityDao(driveInfoEntityDaoConfig, this);
        locationPointEntityDao = new LocationPointEntityDao(locationPointEntityDaoConfig, this);
        accelerometerEntityDao = new AccelerometerEntityDao(accelerometerEntityDaoConfig, this);
        gyroscopeEntityDao = new GyroscopeEntityDao(gyroscopeEntityDaoConfig, this);

        // Maps each entity class to its DAO for AbstractDaoSession's generic insert, update,
        // delete and load calls.
        registerDao(DriveInfoEntity.class, driveInfoEntityDao);
        registerDao(LocationPointEntity.class, locationPointEntityDao);
        registerDao(AccelerometerEntity.class, accelerometerEntityDao);
        registerDao(GyroscopeEntity.class, gyroscopeEntityDao);
    }

    /**
     * Drops cached entities so later loads read the database again. Objects already handed out
     * keep their current field values.
     */
    public void clear() {
        driveInfoEntityDaoConfig.getIdentityScope().clear();
        locationPointEntityDaoConfig.getIdentityScope().clear();
        accelerometerEntityDaoConfig.getIdentityScope().clear();
        gyroscopeEntityDaoConfig.getIdentityScope().clear();
    }

    public DriveInfoEntityDao getDriveInfoEntityDao() {
        return driveInfoEntityDao;
    }

    public LocationPointEntityDao getLocationPointEntityDao() {
        return locationPointEntityDao;
    }

    public AccelerometerEntityDao getAccelerometerEntityDao() {
        return accelerometerEntityDao;
    }

    public GyroscopeEntityDao getGyroscopeEntityDao() {
        return gyroscopeEntityDao;
    }

}
