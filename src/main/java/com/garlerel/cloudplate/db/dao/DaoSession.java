/*
 * Builds one session over an open SQLite database, with a private copy of each of four table
 * configurations and one DAO per table. The constructor runs four steps in order. It clones each
 * shared config, gives the clone an identity scope of the requested type, builds the DAO around it
 * and registers the DAO under its entity class, so the base session can route entity-typed calls
 * to the matching DAO. clear() empties the four per-session identity scopes, and the getters hand
 * out the DAOs built here.
 */
package com.garlerel.cloudplate.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;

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

    /**
     * Session-local clones of the shared configs; each clone carries the identity scope this
     * session created for it.
     */
    private final DaoConfig myPlateListDaoConfig;
    private final DaoConfig personOrCommonPlateDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig uploadDaoConfig;

    private final MyPlateListDao myPlateListDao;
    private final PersonOrCommonPlateDao personOrCommonPlateDao;
    private final DownloadDao downloadDao;
    private final UploadDao uploadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the four DAO classes, or get returns null and
        // clone throws; cloning before initIdentityScope keeps the scope off the shared map entry.
        myPlateListDaoConfig = daoConfigMap.get(MyPlateListDao.class).clone();
        myPlateListDaoConfig.initIdentityScope(type);

        personOrCommonPlateDaoConfig = daoConfigMap.get(PersonOrCommonPlateDao.class).clone();
        personOrCommonPlateDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        uploadDaoConfig = daoConfigMap.get(UploadDao.class).clone();
        uploadDaoConfig.initIdentityScope(type);

        myPlateListDao = new MyPlateListDao(myPlateListDaoConfig, this);
        personOrCommonPlateDao = new PersonOrCommonPlateDao(personOrCommonPlateDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        uploadDao = new UploadDao(uploadDaoConfig, this);

        // Registering maps each entity class to its DAO, which the base session's entity-typed
        // methods use to pick a DAO.
        registerDao(MyPlateList.class, myPlateListDao);
        registerDao(PersonOrCommonPlate.class, personOrCommonPlateDao);
        registerDao(Download.class, downloadDao);
        registerDao(Upload.class, uploadDao);
    }
    
    public void clear() {
        myPlateListDaoConfig.getIdentityScope().clear();
        personOrCommonPlateDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        uploadDaoConfig.getIdentityScope().clear();
    }

    public MyPlateListDao getMyPlateListDao() {
        return myPlateListDao;
    }

    public PersonOrCommonPlateDao getPersonOrCommonPlateDao() {
        return personOrCommonPlateDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public UploadDao getUploadDao() {
        return uploadDao;
    }

}
