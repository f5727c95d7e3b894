/*
 * Maps GratitudeBack objects, an id plus two text fields, to the GRATITUDE_BACK table. createTable
 * and dropTable manage the table, bindValues writes an entity into a prepared statement, and the
 * readEntity overloads build or refresh an entity from a cursor row. Each column is nullable,
 * including the "_id" key, so a null id lets SQLite assign one, and updateKeyAfterInsert stores it
 * back. Ordinals, column order, bind slots and cursor offsets must stay aligned.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.GratitudeBack;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GRATITUDE_BACK".
*/
public class GratitudeBackDao extends AbstractDao<GratitudeBack, Long> {

    public static final String TABLENAME = "GRATITUDE_BACK";

    /**
     * Properties of entity GratitudeBack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A nullable boxed key: null marks an entity that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BlessingUuid = new Property(1, String.class, "blessingUuid", false, "BLESSING_UUID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
    };


    public GratitudeBackDao(DaoConfig config) {
        super(config);
    }
    
    public GratitudeBackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Leaving NOT NULL off the INTEGER PRIMARY KEY lets SQLite use it as the row id and assign
        // one when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"GRATITUDE_BACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BLESSING_UUID\" TEXT," + // 1: blessingUuid
                "\"MESSAGE\" TEXT);"); // 2: message
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRATITUDE_BACK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GratitudeBack entity) {
        // The statement is reused, so it is cleared to make any skipped slot bind as NULL rather
        // than a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Slots are ordinal plus one: id goes to slot 1, blessingUuid to slot 2 and message to
        // slot 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String blessingUuid = entity.getBlessingUuid();
        if (blessingUuid != null) {
            stmt.bindString(2, blessingUuid);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key cell is checked for NULL, so a row without a key yields a null key instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GratitudeBack readEntity(Cursor cursor, int offset) {
        // Every column goes through the same NULL check, in ordinal order, matching the
        // GratitudeBack constructor's parameter order.
        GratitudeBack entity = new GratitudeBack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // blessingUuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // message
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GratitudeBack entity, int offset) {
        // Refreshes an existing instance field by field from the same column layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlessingUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(GratitudeBack entity, long rowId) {
        // Copies the row id SQLite produced into the entity. For example, inserting with a null id
        // into a table whose highest id is 3 usually yields 4, and the entity then carries 4.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GratitudeBack entity) {
        // A null entity gives a null key, as does an entity that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows in-place refresh through the three-argument readEntity.
        return true;
    }
    
}
