/*
 * Maps MyPlateList objects to the MY_PLATE_LIST table, whose key is a nullable Long stored in the
 * _id INTEGER PRIMARY KEY column. Unlike the text-keyed DAOs, an entity can be inserted with a
 * null id and receives the id SQLite assigns. panType is a primitive int held in a NOT NULL
 * column, so it is bound unconditionally and read without a null check. Property ordinals, column
 * order, bind indexes (ordinal + 1) and cursor offsets follow one order.
 */
package com.garlerel.cloudplate.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.cloudplate.db.entity.MyPlateList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_PLATE_LIST".
*/
public class MyPlateListDao extends AbstractDao<MyPlateList, Long> {

    public static final String TABLENAME = "MY_PLATE_LIST";

    /**
     * Properties of entity MyPlateList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column name is _id, not ID; as an INTEGER PRIMARY KEY it is SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PanId = new Property(1, Long.class, "panId", false, "PAN_ID");
        public final static Property PanName = new Property(2, String.class, "panName", false, "PAN_NAME");
        public final static Property PanType = new Property(3, int.class, "panType", false, "PAN_TYPE");
    };


    public MyPlateListDao(DaoConfig config) {
        super(config);
    }
    
    public MyPlateListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_PLATE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAN_ID\" INTEGER," + // 1: panId
                "\"PAN_NAME\" TEXT," + // 2: panName
                "\"PAN_TYPE\" INTEGER NOT NULL);"); // 3: panType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_PLATE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyPlateList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long panId = entity.getPanId();
        if (panId != null) {
            stmt.bindLong(2, panId);
        }
 
        String panName = entity.getPanName();
        if (panName != null) {
            stmt.bindString(3, panName);
        }
        // No null check: getPanType returns a primitive int, matching the NOT NULL column.
        stmt.bindLong(4, entity.getPanType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MyPlateList readEntity(Cursor cursor, int offset) {
        // panType is read with plain getInt because its column cannot hold NULL.
        MyPlateList entity = new MyPlateList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // panId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // panName
            cursor.getInt(offset + 3) // panType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyPlateList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPanName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPanType(cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MyPlateList entity, long rowId) {
        // Writes the SQLite-assigned row id back into the entity; for example, inserting with a
        // null id into a table whose largest row id is 4 typically yields 5, which becomes the
        // entity's id and its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyPlateList entity) {
        // A null entity gives a null key, as does an entity not yet inserted and still without an
        // id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base DAO treat MyPlateList objects as mutable, so it can refill them through
        // setters and set their id after insert.
        return true;
    }
    
}
