/*
 * Owns the greenDAO database for the cloud disk, kept as one SQLite file per user and tenant, and
 * hands out the DAOs the other helpers use. open must run first: it closes any earlier database,
 * builds the file name from the two ids, and creates the DaoMaster and DaoSession that the DAO
 * getters read. The getters call CommonUtils.initYunpanDbHelper when no session exists yet. On a
 * schema upgrade, missing tables are created and the four DAO classes are then passed to
 * MigrationHelper.
 */
package com.garlerel.cloudplate.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.cloudplate.db.dao.DaoMaster;
import com.garlerel.cloudplate.db.dao.DaoSession;
import com.garlerel.cloudplate.db.dao.DownloadDao;
import com.garlerel.cloudplate.db.dao.MyPlateListDao;
import com.garlerel.cloudplate.db.dao.PersonOrCommonPlateDao;
import com.garlerel.cloudplate.db.dao.UploadDao;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class YunPanDbHelper {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private YunPanDevHelper openHelper;
    private String curUserId;
    private String curTenantId;

    private static final String DB_NAME = "yunpan.db";

    public class YunPanDevHelper extends DaoMaster.DevOpenHelper {

        public YunPanDevHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * 升级的时候 建立缺失的表并迁移已有数据
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DaoMaster daoMaster = YunPanDbHelper.this.daoMaster;
            // The true flag makes each CREATE use IF NOT EXISTS, so only tables missing from the
            // old schema are added before migration runs.
            DaoMaster.createAllTables(db, true);

            // 通过迁徙创建
            MigrationHelper.getInstance().migrate(
                    db, MyPlateListDao.class, PersonOrCommonPlateDao.class, DownloadDao.class, UploadDao.class);
        }
    }

    private YunPanDbHelper() {
    }

    /**
     * The singleton is built when InstanceHolder is first loaded on the first getInstance call,
     * and JVM class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static YunPanDbHelper instance = new YunPanDbHelper();
    }

    public static YunPanDbHelper getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * 设置数据库
     */
    public void open(Context context, String userId, String tenantId) {
        // Closing the previous helper first releases the earlier account's database, so switching
        // user or tenant moves to a different file.
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        this.curUserId = userId;
        this.curTenantId = tenantId;

        // getWritableDatabase opens or creates the file and runs onCreate or onUpgrade as needed
        // before the session is built.
        openHelper = new YunPanDevHelper(context, getDatabaseName(userId, tenantId), null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * 取得数据库名称
     */
    public String getDatabaseName(String userId, String tenantId) {
        // For example, user "u1" and tenant "t9" give the file name "u1_t9_yunpan.db".
        return String.format("%s_%s_%s", userId, tenantId, DB_NAME);
    }


    public MyPlateListDao getMyPlateListDao() {
        // The session is read directly after this call, so the init call is relied on to have
        // opened the database.
        if (daoSession == null) {
            CommonUtils.initYunpanDbHelper();
        }
        return daoSession.getMyPlateListDao();
    }

    public PersonOrCommonPlateDao getPersonOrCommonPlateDao() {
        if (daoSession == null) {
            CommonUtils.initYunpanDbHelper();
        }
        return daoSession.getPersonOrCommonPlateDao();
    }

    public DownloadDao getDownloadDao() {
        if (daoSession == null) {
            CommonUtils.initYunpanDbHelper();
        }
        return daoSession.getDownloadDao();
    }

    public UploadDao getUploadDao() {
        if (daoSession == null) {
            CommonUtils.initYunpanDbHelper();
        }
        return daoSession.getUploadDao();
    }

    public void setDebugMode(boolean flag) {
        // These are static flags, so logging of SQL and bound values switches for every query
        // builder in the process.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    /**
     * 删除全部数据表
     */
    public void dropAllTables() {
        if (daoMaster == null) {
            CommonUtils.initYunpanDbHelper();
        }
        // Still null means initialisation opened no database, so nothing is dropped.
        if (daoMaster == null) {
            return;
        }
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        // Recreating without IF NOT EXISTS works because every table was just dropped; the file
        // ends with empty tables.
        DaoMaster.createAllTables(daoMaster.getDatabase(), false);
    }

    /**
     * Common contract for the per-table helpers. Ids are longs even where a table's key is a
     * string, and each implementation chooses its own fallback returns.
     */
    public interface YpDaoHelperInterface {
        <T> long insert(T entity);

        <T> void update(T entity);

        void delete(long id);

        <T> T getDataById(long id);

        List getAllData();

        boolean exist(long id);

        long getTotalCount();

        void deleteAll();
    }
}
