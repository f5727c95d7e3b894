/*
 * A greenDAO session that owns one ComponentDao and one KVStorageDao. Each is built from its own
 * copy of the master's configuration with the chosen identity scope. Each is registered by entity
 * class so the session's generic methods can reach it.
 */
package com.garlerel.h5frame.persist;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig componentDaoConfig;
    private final DaoConfig kVStorageDaoConfig;

    private final ComponentDao componentDao;
    private final KVStorageDao kVStorageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so each session gets its own identity cache, not one shared through the master's
        // map.
        componentDaoConfig = daoConfigMap.get(ComponentDao.class).clone();
        componentDaoConfig.initIdentityScope(type);

        kVStorageDaoConfig = daoConfigMap.get(KVStorageDao.class).clone();
        kVStorageDaoConfig.initIdentityScope(type);

        componentDao = new ComponentDao(componentDaoConfig, this);
        kVStorageDao = new KVStorageDao(kVStorageDaoConfig, this);

        // Maps the entity class to its DAO, which the inherited insert, update and load methods
        // use.
        registerDao(Component.class, componentDao);
        registerDao(KVStorage.class, kVStorageDao);
    }
    
    /**
     * Empties only the in-memory entity caches. Database rows are untouched.
     */
    public void clear() {
        componentDaoConfig.getIdentityScope().clear();
        kVStorageDaoConfig.getIdentityScope().clear();
    }

    public ComponentDao getComponentDao() {
        return componentDao;
    }

    public KVStorageDao getKVStorageDao() {
        return kVStorageDao;
    }

}
