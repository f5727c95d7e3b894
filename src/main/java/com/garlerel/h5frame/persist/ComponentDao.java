/*
 * A greenDAO mapper between Component objects and the COMPONENT SQLite table. Properties,
 * createTable, bindValues and both readEntity methods all use the same column order, from _id to
 * UPDATE_DT. Each column's bind index is its ordinal plus one, and its cursor index is offset plus
 * its ordinal.
 */
package com.garlerel.h5frame.persist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.h5frame.persist.Component;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPONENT".
*/
public class ComponentDao extends AbstractDao<Component, Long> {

    public static final String TABLENAME = "COMPONENT";

    /**
     * Properties of entity Component.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match the cursor offsets and bind
         * positions used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Appkey = new Property(1, String.class, "appkey", false, "APPKEY");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Storage = new Property(3, Integer.class, "storage", false, "STORAGE");
        public final static Property State = new Property(4, Integer.class, "state", false, "STATE");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Create_dt = new Property(7, java.util.Date.class, "create_dt", false, "CREATE_DT");
        public final static Property Update_dt = new Property(8, java.util.Date.class, "update_dt", false, "UPDATE_DT");
    };


    public ComponentDao(DaoConfig config) {
        super(config);
    }
    
    public ComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY _id is SQLite's rowid. Inserting with a null id assigns the next
        // value automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPONENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APPKEY\" TEXT," + // 1: appkey
                "\"PATH\" TEXT," + // 2: path
                "\"STORAGE\" INTEGER," + // 3: storage
                "\"STATE\" INTEGER," + // 4: state
                "\"VERSION\" TEXT," + // 5: version
                "\"TYPE\" INTEGER," + // 6: type
                "\"CREATE_DT\" INTEGER," + // 7: create_dt
                "\"UPDATE_DT\" INTEGER);"); // 8: update_dt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPONENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Component entity) {
        // The statement is reused across entities. Clearing leaves null fields as SQL NULL rather
        // than the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind positions start at 1, one above the Property ordinal.
            stmt.bindLong(1, id);
        }
 
        String appkey = entity.getAppkey();
        if (appkey != null) {
            stmt.bindString(2, appkey);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        Integer storage = entity.getStorage();
        if (storage != null) {
            stmt.bindLong(4, storage);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(5, state);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        java.util.Date create_dt = entity.getCreate_dt();
        if (create_dt != null) {
            // Dates are stored as epoch milliseconds, matching the INTEGER column and how
            // readEntity rebuilds them.
            stmt.bindLong(8, create_dt.getTime());
        }
 
        java.util.Date update_dt = entity.getUpdate_dt();
        if (update_dt != null) {
            stmt.bindLong(9, update_dt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a row's columns start later in the cursor, for example in joined
        // queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Component readEntity(Cursor cursor, int offset) {
        // Each column is read with a null check, so NULL values become null fields instead of 0 or
        // empty strings.
        Component entity = new Component( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appkey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // storage
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // create_dt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // update_dt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Component entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppkey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStorage(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreate_dt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdate_dt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Component entity, long rowId) {
        // Writes the inserted rowid back into the entity. Because _id is the rowid, this is the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Component entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update calls on Component rows.
        return true;
    }
    
}
