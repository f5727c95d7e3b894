/*
 * Routes generic create, read, update and delete calls for the education module's local SQLite
 * database to greenDAO. The caller builds the helper with a database name and then calls open,
 * which creates the open helper, DaoMaster and DaoSession held as shared state. Every other
 * operation looks up the matching DAO from the session by the runtime class of the entity passed
 * in, or of a list's first element. Until open has run, or when the argument is null, operations
 * do nothing and return 0, false, null or an empty list. An inner open helper handles schema
 * upgrades by stepping through version-specific changes and then migrating each listed DAO.
 */
package com.garlerel.yxsmarteducationlibrary.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.dbhelper.YxDbHelperInterface;
import com.garlerel.yxsmarteducationlibrary.db.dao.ActivedProductDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.ArrangeDailyDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.CompanyDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.DaoMaster;
import com.garlerel.yxsmarteducationlibrary.db.dao.DaoSession;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeSlectorInfoDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.GratitudeBackDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.HistorySearchEntityDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.MessageUnWithAccountDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.ModuleMessageModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.NewsModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrgAndEmpDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrganizationDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PlugAppsDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.ScanEntityDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.TodoCenterItemCountDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.TodoCenterItemDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.UnActivedProductListResultDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * <p>描述：YxEducation模块，使用GreenDao框架操作数据库的方式的Helper
 */
public class YxEducationDbHelper implements YxDbHelperInterface {
    private static final String TAG = "YxEducationDbHelper";

    /**
     * Name of the SQLite database file handed to the open helper; it keeps this module's data
     * apart from other databases.
     */
    private String dbName;
    private DaoMaster.DevOpenHelper openHelper;
    private DaoMaster daoMaster;
    /**
     * Set only by open; while it stays null, getAbstractDao returns null and every entity
     * operation becomes a no-op.
     */
    private DaoSession daoSession;


    /**
     * 构造Helper需要传数据库的名字，以便和其他库形成区分
     *
     * @param dbName 数据库的名字
     */
    public YxEducationDbHelper(String dbName) {
        this.dbName = dbName;
    }

    /**
     * 打开DB库
     *
     * @param context 必须传
     */
    @Override
    public void open(Context context) {
        // Uses the subclass below rather than the plain DevOpenHelper so that upgrades run its own
        // onUpgrade instead of greenDAO's default of dropping every table.
        openHelper = new YxEducationDevHelper(context, dbName, null);
        // getWritableDatabase is where SQLite creates the file, or runs onUpgrade when the stored
        // schema version is older, so the upgrade path finishes before the session exists.
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Insert or update entity in the database. Does INSERT INTO type=REPLACE,
     * Entity must have a single, not-null primary key assigned, even when using an
     * assigned primary key (except for natural key entities)
     * <p>
     * HINT: To insert multiple entities, use insertInTx.
     *
     * @param entity Entity to update
     */
    @Override
    public <T> void insertOrUpdate(T entity) {
        if (entity == null) {
            Timber.d("insertOrUpdate the entity is null");
            return;
        }
        // The entity instance serves only to pick the table by its class.
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        // Replaces any row with the same primary key, so calling this twice with one key leaves a
        // single row.
        dao.insertOrReplace(entity);
    }

    /**
     * 插入数据库
     *
     * @param entity
     * @return
     */
    @Override
    public <T> long insert(T entity) {
        if (entity == null) {
            Timber.d("insert the entity is null");
            return 0;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return 0;
        }
        // Returns the row id greenDAO reports for the new row; 0 means nothing was inserted
        // because the entity was null or the session was not open.
        return dao.insert(entity);
    }

    /**
     * 更新数据库
     *
     * @param entity
     */
    @Override
    public <T> void update(T entity) {
        if (entity == null) {
            Timber.d("update the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        dao.update(entity);
    }

    /**
     * 删除数据库
     *
     * @param entity
     */
    @Override
    public <T> void delete(T entity) {
        if (entity == null) {
            Timber.d("delete the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        dao.delete(entity);
    }

    /**
     * 判断entity所在的表中是否存在主主键为key的对象
     *
     * @param entity
     * @param key    主键，可以是String、long、int等支持的类型
     * @return true:存在；false：不存在
     */
    @Override
    public <T, K> boolean exist(T entity, K key) {
        if (entity == null) {
            Timber.d("exist the entity is null");
            return false;
        }
        // The entity argument only selects the table; the key must be of that DAO's primary key
        // type, since load looks the row up by it.
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return false;
        }
        // A row counts as present when loading it by key yields an object.
        if (dao.load(key) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回entity更内的条目个数
     *
     * @param entity
     * @return
     */
    @Override
    public <T> long totalCount(T entity) {
        if (entity == null) {
            Timber.d("totalCount the entity is null");
            return 0;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return 0;
        }
        return dao.count();
    }

    /**
     * 查找表中主键为key的对象
     *
     * @param entity
     * @param key
     * @return
     */
    @Override
    public <T, K> T findById(T entity, K key) {
        if (entity == null) {
            Timber.d("findById the entity is null");
            return null;
        }

        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return null;
        }

        // The unchecked cast relies on the DAO chosen by the entity's class returning rows of that
        // same class.
        return (T) dao.load(key);
    }


    /**
     * 查找表中所有的对象
     *
     * @param entity
     * @return
     */
    @Override
    public <T> List findALL(T entity) {
        if (entity == null) {
            Timber.d("findALL the entity is null");
            return new ArrayList();
        }

        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return new ArrayList();
        }

        // Returns greenDAO's list of all rows; the guarded cases above return an empty ArrayList
        // so callers can iterate without a null check.
        return dao.loadAll();
    }


    /**
     * 插入或者更新数据库
     *
     * @param entityList
     */
    @Override
    public void insertOrupdateAll(List entityList) {
        // Only the first element is checked because getAbstractDao picks the DAO from its class,
        // so all elements are expected to be that entity type. An empty list returns here, so
        // get(0) never runs on it.
        if (entityList == null || entityList.isEmpty() || entityList.get(0) == null) {
            Timber.d("insertOrupdateAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entityList);
        if (dao == null) {
            return;
        }
        // The InTx variant writes the whole list in one transaction, so a list of 50 rows commits
        // once rather than 50 times.
        dao.insertOrReplaceInTx(entityList);
    }


    /**
     * 插入数据库，不存在的新建，可以重复
     *
     * @param entityList
     */
    @Override
    public void insertAll(List entityList) {
        if (entityList == null || entityList.isEmpty() || entityList.get(0) == null) {
            Timber.d("insertAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entityList);
        if (dao == null) {
            return;
        }
        // Unlike insertOrupdateAll, this uses a plain insert, so an element whose key already
        // exists is not replaced the way insertOrReplaceInTx would replace it.
        dao.insertInTx(entityList);
    }


    /**
     * 更新数据库所有的对象(全部更新)
     *
     * @param entityList
     */
    @Override
    public void updateAll(List entityList) {
        if (entityList == null || entityList.isEmpty() || entityList.get(0) == null) {
            Timber.d("updateAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entityList);
        if (dao == null) {
            return;
        }
        // Each element is updated by its primary key, all inside one transaction.
        dao.updateInTx(entityList);
    }


    /**
     * 删除所有对象
     *
     * @param entity
     * @param <T>
     */
    @Override
    public <T> void deleteAll(T entity) {
        if (entity == null) {
            Timber.d("deleteAll the entity is null");
            return;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return;
        }
        // Clears every row of the table chosen by the entity's class; the table itself stays.
        dao.deleteAll();
    }

    /**
     * 构造一个查询
     *
     * @param entity
     * @param <T>
     * @return
     */
    @Override
    public <T> QueryBuilder queryBuilder(T entity) {
        // Callers get null, not a builder, when entity is null or the session is not open, so the
        // result must be checked before use.
        if (entity == null) {
            Timber.d("queryBuilder the entity is null");
            return null;
        }
        AbstractDao dao = getAbstractDao(entity);
        if (dao == null) {
            return null;
        }
        return dao.queryBuilder();
    }


    /**
     * 根据传入的Object获取获取相对应的AbstractDao
     *
     * @param obj
     * @return
     */
    private AbstractDao getAbstractDao(Object obj) {
        // Null before open has run; each caller treats a null DAO as "do nothing".
        if (daoSession == null) {
            return null;
        }
        if (obj instanceof List) {
            // For a list, the DAO comes from the first element's class; the list callers have
            // already rejected empty lists and a null first element.
            return daoSession.getDao(((List) obj).get(0).getClass());
        } else {
            return daoSession.getDao(obj.getClass());
        }
    }

    /**
     * Empties the database by dropping every table and recreating them all from the current
     * schema.
     */
    public void dropAllTables() {
        if (daoMaster != null) {
            // Runs only after open, when daoMaster is set; what it does is decided in CommonUtils.
            CommonUtils.initYunpanDbHelper();
        }
        if (daoMaster == null) {
            return;
        }
        // Both steps use the database the DaoMaster was built on, so they act on this helper's
        // file; true drops only tables that exist.
        daoMaster.dropAllTables(daoMaster.getDatabase(), true);
        // false means a plain CREATE TABLE, which works because every table was dropped just
        // before.
        daoMaster.createAllTables(daoMaster.getDatabase(), false);
    }


    /**
     * 这里是用来做数据库更新用的
     */
    public class YxEducationDevHelper extends DaoMaster.DevOpenHelper {

        public YxEducationDevHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * 数据库升级
         *
         * @param db
         * @param oldVersion
         * @param newVersion
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The true flag creates only tables that do not exist yet, so tables added since the
            // old version are present before later steps run, while existing tables and their rows
            // are kept.
            DaoMaster.createAllTables(db, true);
            // 旧版本依次向下执行各版本的升级步骤
            switch (oldVersion) {
                case 1:
                    // No break follows any case, so execution falls through. Starting at 1 runs
                    // this ALTER, then the case 2 deletes, then the block for 3 to 6. Starting at
                    // 3 runs only that block, and an oldVersion above 6 matches no case.
                    db.execSQL("ALTER TABLE MESSAGE_UN_WITH_ACCOUNT  ADD IS_UN_LOGIN_OR_UN_EMPLOYEE  INTEGER");


                case 2:
                    // These deletes go through the db handed to onUpgrade.
                    db.delete(ModuleMessageModelDao.TABLENAME, null, null);
                    db.delete(PushMessageDao.TABLENAME, null, null);
                // Versions 3 to 6 share one step that adds the EMPLOYEE and PUSH_MESSAGE columns
                // and then empties the module message and push message tables. Coming from version
                // 1 or 2, those tables are therefore cleared twice.
                case 3:
                case 4:
                case 5:
                case 6:
                    db.execSQL("ALTER TABLE EMPLOYEE ADD QQNUM TEXT ");
                    db.execSQL("ALTER TABLE EMPLOYEE ADD CLASSES TEXT ");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD FROM_PUSH INTEGER");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD ACTION_CODE TEXT");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD SUMMARY TEXT");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD SOURCE_NAME TEXT");
                    db.execSQL("ALTER TABLE PUSH_MESSAGE ADD SOURCE_IMG_UUID TEXT ");

                    db.delete(ModuleMessageModelDao.TABLENAME, null, null);
                    db.delete(PushMessageDao.TABLENAME, null, null);

            }
            // These migrations run for every oldVersion, after the switch, once for each DAO class
            // listed here.
            MigrationHelper.getInstance().migrate(db, ActivedProductDao.class);
            MigrationHelper.getInstance().migrate(db, CompanyDao.class);
            MigrationHelper.getInstance().migrate(db, EmployeeDao.class);
            MigrationHelper.getInstance().migrate(db, MessageUnWithAccountDao.class);
            MigrationHelper.getInstance().migrate(db, ModuleMessageModelDao.class);
            MigrationHelper.getInstance().migrate(db, NewsModelDao.class);
            MigrationHelper.getInstance().migrate(db, OrgAndEmpDao.class);
            MigrationHelper.getInstance().migrate(db, OrganizationDao.class);
            MigrationHelper.getInstance().migrate(db, PlugAppsDao.class);
            MigrationHelper.getInstance().migrate(db, PushMessageDao.class);
            MigrationHelper.getInstance().migrate(db, UnActivedProductListResultDao.class);
            MigrationHelper.getInstance().migrate(db, EmployeeSlectorInfoDao.class);
            MigrationHelper.getInstance().migrate(db, GratitudeBackDao.class);
            MigrationHelper.getInstance().migrate(db, ArrangeDailyDao.class);
            MigrationHelper.getInstance().migrate(db, TodoCenterItemCountDao.class);
            MigrationHelper.getInstance().migrate(db, TodoCenterItemDao.class);
            MigrationHelper.getInstance().migrate(db, ScanEntityDao.class);
            MigrationHelper.getInstance().migrate(db, HistorySearchEntityDao.class);


        }
    }
}
