/*
 * Holds one DAO per table for a session. The constructor copies each table's config from
 * DaoMaster, gives the copy an identity scope of the requested type, and builds the DAO on that
 * copy.
 */
package com.garlerel.transmission.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.garlerel.transmission.db.entity.TDownload;
import com.garlerel.transmission.db.entity.TUpload;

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

    private final DaoConfig tDownloadDaoConfig;
    private final DaoConfig tUploadDaoConfig;

    private final TDownloadDao tDownloadDao;
    private final TUploadDao tUploadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from the master map and from other sessions.
        tDownloadDaoConfig = daoConfigMap.get(TDownloadDao.class).clone();
        tDownloadDaoConfig.initIdentityScope(type);

        tUploadDaoConfig = daoConfigMap.get(TUploadDao.class).clone();
        tUploadDaoConfig.initIdentityScope(type);

        tDownloadDao = new TDownloadDao(tDownloadDaoConfig, this);
        tUploadDao = new TUploadDao(tUploadDaoConfig, this);

        // Registration by entity class lets the base session's generic calls find the right DAO.
        registerDao(TDownload.class, tDownloadDao);
        registerDao(TUpload.class, tUploadDao);
    }
    
    public void clear() {
        // Empties both caches, so later loads read the rows from the database again.
        tDownloadDaoConfig.getIdentityScope().clear();
        tUploadDaoConfig.getIdentityScope().clear();
    }

    public TDownloadDao getTDownloadDao() {
        return tDownloadDao;
    }

    public TUploadDao getTUploadDao() {
        return tUploadDao;
    }

}
