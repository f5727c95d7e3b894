/*
 * Maps KVStorage entities to the KVSTORAGE SQLite table for greenDAO. The static methods create
 * and drop the table, and AbstractDao calls the overrides to bind an entity into a statement, read
 * one back from a cursor and store the generated row id. Column positions are fixed by the
 * Properties ordinals, so the CREATE TABLE order, the bind indexes (ordinal plus one) and the
 * cursor offsets (offset plus ordinal) must change together. Null fields stay unbound and are read
 * back as null, and the date is kept as epoch milliseconds.
 */
package com.garlerel.h5frame.persist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.h5frame.persist.KVStorage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "KVSTORAGE".
*/
public class KVStorageDao extends AbstractDao<KVStorage, Long> {

    public static final String TABLENAME = "KVSTORAGE";

    /**
     * Properties of entity KVStorage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor position relative to offset, and the bind index is one more
         * than the ordinal; true marks the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Component_name = new Property(1, String.class, "component_name", false, "COMPONENT_NAME");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Val = new Property(3, String.class, "val", false, "VAL");
        public final static Property Session_uuid = new Property(4, String.class, "session_uuid", false, "SESSION_UUID");
        /**
         * Stored as an INTEGER of epoch milliseconds; bindValues and readEntity do the conversion.
         */
        public final static Property Update_dt = new Property(5, java.util.Date.class, "update_dt", false, "UPDATE_DT");
    };


    public KVStorageDao(DaoConfig config) {
        super(config);
    }
    
    public KVStorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of failing
        // in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, it is the SQLite rowid, so an insert without an id
        // gets one from SQLite. No column is NOT NULL or UNIQUE, so rows with the same component
        // and key can coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"KVSTORAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPONENT_NAME\" TEXT," + // 1: component_name
                "\"KEY\" TEXT," + // 2: key
                "\"VAL\" TEXT," + // 3: val
                "\"SESSION_UUID\" TEXT," + // 4: session_uuid
                "\"UPDATE_DT\" INTEGER);"); // 5: update_dt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KVSTORAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KVStorage entity) {
        // The statement is reused, so without clearing, a field that is null here would keep the
        // value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite picks the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String component_name = entity.getComponent_name();
        if (component_name != null) {
            stmt.bindString(2, component_name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(4, val);
        }
 
        String session_uuid = entity.getSession_uuid();
        if (session_uuid != null) {
            stmt.bindString(5, session_uuid);
        }
 
        java.util.Date update_dt = entity.getUpdate_dt();
        if (update_dt != null) {
            // For example, a Date 1500 ms after the epoch is stored as 1500, and readEntity
            // rebuilds it with new Date(1500).
            stmt.bindLong(6, update_dt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. isNull is checked first because
        // getLong cannot report NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public KVStorage readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column ordinals. Each column is checked with
        // isNull, so NULL stays null instead of becoming 0 or an epoch Date.
        KVStorage entity = new KVStorage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // component_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // val
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // session_uuid
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // update_dt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KVStorage entity, int offset) {
        // Same mapping as the other readEntity, but it overwrites the fields of an instance the
        // caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComponent_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSession_uuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdate_dt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(KVStorage entity, long rowId) {
        // Since _id is the rowid, the insert's rowId is the primary key itself. Storing it lets
        // later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(KVStorage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows, not only insert and read them.
        return true;
    }
    
}
