/*
 * Maps PlugApps entities, one per employee id with the app contents as TEXT, to a two-column
 * SQLite table. The key is a primitive long, so it has no null state. The schema marks EMPLOYEE_ID
 * NOT NULL, bindValues binds it unconditionally, and readKey and both readEntity methods read it
 * without an isNull check. greenDAO's AbstractDao calls these methods for inserts, queries and key
 * handling.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.PlugApps;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLUG_APPS".
*/
public class PlugAppsDao extends AbstractDao<PlugApps, Long> {

    public static final String TABLENAME = "PLUG_APPS";

    /**
     * Properties of entity PlugApps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Declared with long.class, not Long.class, so whatever value the entity holds, 0
         * included, is stored as the key. SQLite never generates one for this table.
         */
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property AppContents = new Property(1, String.class, "appContents", false, "APP_CONTENTS");
    };


    public PlugAppsDao(DaoConfig config) {
        super(config);
    }
    
    public PlugAppsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG_APPS\" (" + //
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"APP_CONTENTS\" TEXT);"); // 1: appContents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG_APPS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlugApps entity) {
        stmt.clearBindings();
        // Bound unconditionally because the primitive cannot be null; a plain insert of two
        // entities with the same employee id breaks the primary key.
        stmt.bindLong(1, entity.getEmployeeId());
 
        // Only the contents can be null, and a null leaves APP_CONTENTS as NULL.
        String appContents = entity.getAppContents();
        if (appContents != null) {
            stmt.bindString(2, appContents);
        }
    }

    /**
     * No isNull check is needed here, because the NOT NULL column always holds a value.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PlugApps readEntity(Cursor cursor, int offset) {
        PlugApps entity = new PlugApps( //
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // appContents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlugApps entity, int offset) {
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setAppContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The id is always bound, so the returned row id equals it and this only rewrites the same
     * value.
     */
    @Override
    protected Long updateKeyAfterInsert(PlugApps entity, long rowId) {
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlugApps entity) {
        if(entity != null) {
            return entity.getEmployeeId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
