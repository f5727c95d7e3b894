/*
 * Owns the greenDAO master and session for a per-user, per-tenant transmission database and hands
 * out its download and upload DAOs. open must run before the DAO getters return anything but null.
 * Calling open again closes the previous helper and points all later DAO lookups at the new
 * database. The upgrade hook creates missing tables before passing both DAO classes to the
 * migration helper, and dropAllTables resets the schema to empty tables.
 */
package com.garlerel.transmission.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlerel.transmission.db.dao.DaoMaster;
import com.garlerel.transmission.db.dao.DaoSession;
import com.garlerel.transmission.db.dao.TDownloadDao;
import com.garlerel.transmission.db.dao.TUploadDao;
import com.garlerel.transmission.db.entity.TDownload;
import com.garlerel.transmission.db.entity.TUpload;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 文件传输数据库辅助类，维护数据库的生成，删除，升级等操作
 */

public class TransmitDbHelper {

    private final static String DB_NAME = "transmit.db";

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private String curUserId;
    private long curTenantId;
    private TransmitDevHelper openHelper;

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder{
        private static TransmitDbHelper instance = new TransmitDbHelper();
    }

    private TransmitDbHelper(){


    }

    public static TransmitDbHelper getInstance(){
        return InstanceHolder.instance;
    }

    public void open(Context context, String userId, long tenantId){

        if(openHelper != null){
            openHelper.close();
            openHelper = null;
        }

        curUserId = userId;
        curTenantId = tenantId;
        // getWritableDatabase below opens or creates the file and runs onUpgrade if its schema
        // version is older.
        openHelper = new TransmitDevHelper(context,  getDatabaseName(curUserId, curTenantId), null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();

    }


    public class TransmitDevHelper extends DaoMaster.DevOpenHelper{
        public TransmitDevHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // true adds IF NOT EXISTS, so only tables the old schema lacks are created before
            // migration runs.
            DaoMaster.createAllTables(db, true);
            MigrationHelper.getInstance().migrate(db, TDownloadDao.class, TUploadDao.class);
        }
    }


    public String getDatabaseName(String userId, long tenantId){
        // For user "u1" and tenant 7 this gives "u1_7_transmit.db".
        return String.format("%s_%d_%s", userId, tenantId, DB_NAME);
    }


    public TDownloadDao getTDownloadDao(){
        if(daoSession == null){
            return null;
        }
        return daoSession.getTDownloadDao();
    }

    public TUploadDao getTUploadDao(){
        if(daoSession == null){
            return null;
        }
        return daoSession.getTUploadDao();
    }


    public void setDebugMode(boolean debug){
        // These are static greenDAO flags, so the setting applies to every query builder in the
        // process.
        QueryBuilder.LOG_SQL = debug;
        QueryBuilder.LOG_VALUES = debug;
    }

    public void dropAllTables(){

        if(daoMaster == null){
            return;
        }
        DaoMaster.dropAllTables(daoMaster.getDatabase(),true);
        // false omits IF NOT EXISTS, which works because the tables were just dropped.
        DaoMaster.createAllTables(daoMaster.getDatabase(),false);
    }
}
