/*
 * Singleton access layer for MyPlateList rows. Each call takes the DAO from YunPanDbHelper and
 * returns -1, null, an empty list or 0 when there is none. On top of the key-based methods of the
 * shared helper interface, it looks up a single pan by type or by server pan id through one
 * private query that returns at most one row.
 */
package com.garlerel.cloudplate.db.helper;

import com.garlerel.cloudplate.db.dao.MyPlateListDao;
import com.garlerel.cloudplate.db.entity.MyPlateList;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的网盘分区本地数据库
 */
public class MyPlateListDbHelper implements YunPanDbHelper.YpDaoHelperInterface {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static MyPlateListDbHelper instance;

    private MyPlateListDbHelper() {
    }

    public static MyPlateListDbHelper getInstance() {
        if (null == instance) {
            instance = new MyPlateListDbHelper();
        }
        return instance;
    }

    public MyPlateListDao getMyPlateListDao() {
        return YunPanDbHelper.getInstance().getMyPlateListDao();
    }

    @Override
    public <T> long insert(T entity) {
        if (getMyPlateListDao() != null) {
            // A plain insert, unlike the insertOrReplace used by DownloadDbHelper.
            return getMyPlateListDao().insert((MyPlateList) entity);
        }
        return -1;
    }

    @Override
    public <T> void update(T entity) {
        if (getMyPlateListDao() != null) {
            getMyPlateListDao().update((MyPlateList) entity);
        }
    }

    @Override
    public void delete(long id) {
        if (getMyPlateListDao() != null) {
            getMyPlateListDao().deleteByKey(id);
        }
    }

    @Override
    public MyPlateList getDataById(long id) {
        if (getMyPlateListDao() != null) {
            return getMyPlateListDao().load(id);
        }
        return null;
    }

    @Override
    public List<MyPlateList> getAllData() {
        // Starts as an empty list, so a missing DAO gives an empty result rather than null.
        List<MyPlateList> myPlateLists = new ArrayList<>();
        if (getMyPlateListDao() != null) {
            myPlateLists = getMyPlateListDao().queryBuilder().list();
        }
        return myPlateLists;
    }

    @Override
    public boolean exist(long id) {
        return getDataById(id) != null;
    }

    @Override
    public long getTotalCount() {
        if (getMyPlateListDao() != null) {
            return getMyPlateListDao().count();
        }
        return 0;
    }

    @Override
    public void deleteAll() {
        if (getMyPlateListDao() != null) {
            getMyPlateListDao().deleteAll();
        }
    }

    /**
     * 按网盘类型取第一条分区，没有时为null
     */
    public MyPlateList getMyPanListByType(int panType) {
        return first(MyPlateListDao.Properties.PanType.eq(panType));
    }

    public boolean existByPanType(int panType) {
        return getMyPanListByType(panType) != null;
    }

    public MyPlateList getMyPanListBy(Long panId) {
        return first(MyPlateListDao.Properties.PanId.eq(panId));
    }

    public boolean existByPanId(Long panId) {
        return getMyPanListBy(panId) != null;
    }

    /**
     * Shared by the type and panId lookups. It applies one where-condition, limits the result to
     * one row and returns null when nothing matches. No ordering is set, so when several rows
     * match, the database decides which one comes back.
     */
    private MyPlateList first(WhereCondition condition) {
        if (getMyPlateListDao() == null) {
            return null;
        }
        QueryBuilder<MyPlateList> queryBuilder = getMyPlateListDao().queryBuilder();
        List<MyPlateList> list = queryBuilder.where(condition).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
