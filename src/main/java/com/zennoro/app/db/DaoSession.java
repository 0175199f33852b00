/*
 * Builds the greenDAO session for one open database, creating one DAO for messages and one for
 * trips and registering each under its entity class. Each DaoConfig is cloned from the shared map
 * before its identity scope is set up, so this session's entity cache stays separate from the
 * caches of other sessions.
 */
package com.zennoro.app.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs for messages and trips.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig tripEntityDaoConfig;

    private final MessageEntityDao messageEntityDao;
    private final TripEntityDao tripEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        tripEntityDaoConfig = daoConfigMap.get(TripEntityDao.class).clone();
        tripEntityDaoConfig.initIdentityScope(type);

        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        tripEntityDao = new TripEntityDao(tripEntityDaoConfig, this);

        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(TripEntity.class, tripEntityDao);
    }
    
    /**
     * Empties both entity caches, so later loads read fresh objects from the database instead of
     * returning cached instances.
     */
    public void clear() {
        messageEntityDaoConfig.getIdentityScope().clear();
        tripEntityDaoConfig.getIdentityScope().clear();
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public TripEntityDao getTripEntityDao() {
        return tripEntityDao;
    }

}
