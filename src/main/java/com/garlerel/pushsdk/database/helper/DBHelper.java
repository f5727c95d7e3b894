/*
 * Holds one lazily created greenDAO session for the push database file. open must run before any
 * table is used. The table helpers read the session through getDaoSession and do nothing while it
 * is still null.
 */
package com.garlerel.pushsdk.database.helper;

import android.content.Context;

import com.garlerel.pushsdk.database.gen.DaoMaster;
import com.garlerel.pushsdk.database.gen.DaoSession;

/**
 * 推送SDK的数据库（greenDAO 3），保存各渠道的 device token 和收到的推送消息
 */
public class DBHelper {

    private static final String DB_NAME = "yx_push.db";

    private static DBHelper instance;

    private DaoSession daoSession;

    private DBHelper() {
    }

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    /**
     * 打开数据库，已打开时不重复打开
     */
    public synchronized void open(Context context) {
        // Repeated calls keep the first session, so a later context or a second call changes
        // nothing.
        if (daoSession != null) {
            return;
        }
        // The application context is used, so the open helper never keeps a shorter-lived context
        // alive. greenDAO's generated DevOpenHelper drops all tables when the schema version
        // changes.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    /**
     * open 之前为 null
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
