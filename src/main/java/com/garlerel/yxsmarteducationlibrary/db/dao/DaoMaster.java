/*
 * Acts as the schema registry for the local SQLite database at version 7. It creates and drops
 * each listed DAO's table and registers each DAO class so sessions can build them. OpenHelper
 * hooks table creation into Android's SQLiteOpenHelper lifecycle, and DevOpenHelper handles
 * upgrades by wiping and recreating everything. A DaoMaster is built over an open database and
 * then hands out DaoSession objects that share that database and the config map filled by the
 * registrations. A new table needs its DAO added to createAllTables, dropAllTables and the
 * constructor alike.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to SQLiteOpenHelper, so raising it makes Android call onUpgrade on any
     * database stored at a lower version, e.g. a device at 6 opened with 7.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE. With ifNotExists false, an existing table makes execSQL
        // throw, and the tables created before it in this list stay created.
        EmployeeDao.createTable(db, ifNotExists);
        OrgAndEmpDao.createTable(db, ifNotExists);
        OrganizationDao.createTable(db, ifNotExists);
        ModuleMessageModelDao.createTable(db, ifNotExists);
        PushMessageDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        NewsModelDao.createTable(db, ifNotExists);
        PlugAppsDao.createTable(db, ifNotExists);
        MessageUnWithAccountDao.createTable(db, ifNotExists);
        UnActivedProductListResultDao.createTable(db, ifNotExists);
        ActivedProductDao.createTable(db, ifNotExists);
        MessageReciverStateDao.createTable(db, ifNotExists);
        EmployeeSlectorInfoDao.createTable(db, ifNotExists);
        GratitudeBackDao.createTable(db, ifNotExists);
        ArrangeDailyDao.createTable(db, ifNotExists);
        TodoCenterItemCountDao.createTable(db, ifNotExists);
        TodoCenterItemDao.createTable(db, ifNotExists);
        ScanEntityDao.createTable(db, ifNotExists);
        HistorySearchEntityDao.createTable(db, ifNotExists);
        CourseEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is skipped, so this also works on a database that
        // lacks some of these tables.
        EmployeeDao.dropTable(db, ifExists);
        OrgAndEmpDao.dropTable(db, ifExists);
        OrganizationDao.dropTable(db, ifExists);
        ModuleMessageModelDao.dropTable(db, ifExists);
        PushMessageDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        NewsModelDao.dropTable(db, ifExists);
        PlugAppsDao.dropTable(db, ifExists);
        MessageUnWithAccountDao.dropTable(db, ifExists);
        UnActivedProductListResultDao.dropTable(db, ifExists);
        ActivedProductDao.dropTable(db, ifExists);
        MessageReciverStateDao.dropTable(db, ifExists);
        EmployeeSlectorInfoDao.dropTable(db, ifExists);
        GratitudeBackDao.dropTable(db, ifExists);
        ArrangeDailyDao.dropTable(db, ifExists);
        TodoCenterItemCountDao.dropTable(db, ifExists);
        TodoCenterItemDao.dropTable(db, ifExists);
        ScanEntityDao.dropTable(db, ifExists);
        HistorySearchEntityDao.dropTable(db, ifExists);
        CourseEntityDao.dropTable(db, ifExists);
    }

    /**
     * Only onCreate is supplied here; subclasses must implement onUpgrade, which SQLiteOpenHelper
     * leaves abstract.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls onCreate for a database that has no schema version yet, so
            // plain CREATE TABLE is expected to succeed.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every listed table is lost here. Passing true avoids failing on tables
            // an older schema never had.
            dropAllTables(db, true);
            // Recreates all tables within the same upgrade call, so the database ends at the new
            // version with an empty, complete schema.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base constructor records the database and version. Each registerDaoClass then adds
        // one DAO's config to daoConfigMap, which newSession passes to every session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(OrgAndEmpDao.class);
        registerDaoClass(OrganizationDao.class);
        registerDaoClass(ModuleMessageModelDao.class);
        registerDaoClass(PushMessageDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(NewsModelDao.class);
        registerDaoClass(PlugAppsDao.class);
        registerDaoClass(MessageUnWithAccountDao.class);
        registerDaoClass(UnActivedProductListResultDao.class);
        registerDaoClass(ActivedProductDao.class);
        registerDaoClass(MessageReciverStateDao.class);
        registerDaoClass(EmployeeSlectorInfoDao.class);
        registerDaoClass(GratitudeBackDao.class);
        registerDaoClass(ArrangeDailyDao.class);
        registerDaoClass(TodoCenterItemCountDao.class);
        registerDaoClass(TodoCenterItemDao.class);
        registerDaoClass(ScanEntityDao.class);
        registerDaoClass(HistorySearchEntityDao.class);
        registerDaoClass(CourseEntityDao.class);
    }

    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so within one session a key loaded twice
        // resolves to the same cached entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the identity scope, for example IdentityScopeType.None to skip caching
        // entities.
        return new DaoSession(db, type, daoConfigMap);
    }

}
