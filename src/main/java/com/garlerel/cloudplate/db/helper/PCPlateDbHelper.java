/*
 * Wraps the shared PersonOrCommonPlateDao with null-tolerant create, read, update and delete calls
 * for locally cached cloud-disk entries. Each method fetches the DAO fresh from the YunPanDbHelper
 * singleton, so every call acts on whichever per-user database was last opened there. When no DAO
 * is available, writes are skipped and reads fall back to -1, null, false or an empty list.
 * Entries can be found by primary key or by the pair of pan id and parent id.
 */
package com.garlerel.cloudplate.db.helper;

import com.garlerel.cloudplate.db.dao.PersonOrCommonPlateDao;
import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的云盘本地数据库
 */
public class PCPlateDbHelper implements YunPanDbHelper.YpDaoHelperInterface {

    private static PCPlateDbHelper instance;

    private PCPlateDbHelper() {
    }

    /**
     * Created lazily on the first call; the helper keeps no state beyond this instance.
     */
    public static PCPlateDbHelper getInstance() {
        if (null == instance) {
            instance = new PCPlateDbHelper();
        }
        return instance;
    }

    /**
     * Not cached, so a later YunPanDbHelper.open for another user is picked up on the next call.
     */
    public PersonOrCommonPlateDao getPersonOrCommonPlateDao() {
        return YunPanDbHelper.getInstance().getPersonOrCommonPlateDao();
    }

    @Override
    public <T> long insert(T entity) {
        // The entity is cast to PersonOrCommonPlate, so any other type throws ClassCastException.
        // The result is the new row id, or -1 when there is no DAO.
        if (getPersonOrCommonPlateDao() != null) {
            return getPersonOrCommonPlateDao().insert((PersonOrCommonPlate) entity);
        }
        return -1;
    }

    @Override
    public <T> void update(T entity) {
        if (getPersonOrCommonPlateDao() != null) {
            getPersonOrCommonPlateDao().update((PersonOrCommonPlate) entity);
        }
    }

    @Override
    public void delete(long id) {
        if (getPersonOrCommonPlateDao() != null) {
            // Deletes by key, which also removes any cached entity for this id from the session.
            getPersonOrCommonPlateDao().deleteByKey(id);
        }
    }

    @Override
    public PersonOrCommonPlate getDataById(long id) {
        PersonOrCommonPlate personOrCommonPlate = null;
        // Ids of zero or below count as absent and return null without a query.
        if (getPersonOrCommonPlateDao() != null && id > 0) {
            personOrCommonPlate = getPersonOrCommonPlateDao().load(id);
        }
        return personOrCommonPlate;
    }

    @Override
    public List getAllData() {
        // Starts empty so that callers get an empty list rather than null when the DAO is missing.
        List personOrCommonPlateList = new ArrayList();
        if (getPersonOrCommonPlateDao() != null) {
            personOrCommonPlateList = getPersonOrCommonPlateDao().queryBuilder().list();
        }
        return personOrCommonPlateList;
    }

    @Override
    public boolean exist(long id) {
        boolean exist = false;
        if (getPersonOrCommonPlateDao() == null) {
            return exist;
        }
        QueryBuilder<PersonOrCommonPlate> queryBuilder = getPersonOrCommonPlateDao().queryBuilder();
        // Counts the rows whose Id equals the argument; any count above zero means the entry
        // exists.
        queryBuilder.where(PersonOrCommonPlateDao.Properties.Id.eq(id));
        if (queryBuilder.buildCount().count() > 0) {
            return true;
        }
        return exist;
    }

    @Override
    public void deleteAll() {
        if (getPersonOrCommonPlateDao() != null) {
            getPersonOrCommonPlateDao().deleteAll();
        }
    }

    @Override
    public long getTotalCount() {
        return 0;
    }

    public boolean existByPanId(long panId, long parentId) {
        boolean exist = false;
        if (getPersonOrCommonPlateDao() == null) {
            return exist;
        }
        QueryBuilder<PersonOrCommonPlate> queryBuilder = getPersonOrCommonPlateDao().queryBuilder();
        // Both columns must match, so the same pan id under a different parent is a different
        // entry.
        queryBuilder.where(queryBuilder.and(
                PersonOrCommonPlateDao.Properties.PanId.eq(panId),
                PersonOrCommonPlateDao.Properties.ParentId.eq(parentId)
        ));
        if (queryBuilder.buildCount().count() > 0) {
            return true;
        }
        return exist;
    }

    public PersonOrCommonPlate getPersonOrCommonPlateBy(long panId, long parentId) {
        PersonOrCommonPlate result = null;
        if (getPersonOrCommonPlateDao() == null) {
            return result;
        }
        QueryBuilder<PersonOrCommonPlate> queryBuilder = getPersonOrCommonPlateDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(
                PersonOrCommonPlateDao.Properties.PanId.eq(panId),
                PersonOrCommonPlateDao.Properties.ParentId.eq(parentId)
        ));
        // If several rows share the pair, only the first one returned is used; no rows yields
        // null.
        List<PersonOrCommonPlate> list = queryBuilder.list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return result;
    }
}
