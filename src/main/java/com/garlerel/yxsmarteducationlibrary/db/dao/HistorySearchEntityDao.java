/*
 * Maps HistorySearchEntity objects to the HISTORY_SEARCH_ENTITY table: a required integer key plus
 * one nullable text column. The static methods create and drop the table. bindValues writes an
 * entity into a reused prepared statement, and the two readEntity methods build a new entity or
 * refill an existing one from a cursor row starting at a given offset. The Properties ordinals,
 * the CREATE column order, the bind slots and the cursor offsets must stay in the same order.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.HistorySearchEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HISTORY_SEARCH_ENTITY".
*/
public class HistorySearchEntityDao extends AbstractDao<HistorySearchEntity, Long> {

    public static final String TABLENAME = "HISTORY_SEARCH_ENTITY";

    /**
     * Properties of entity HistorySearchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a primitive long, so every insert writes the entity's own value as the key
         * instead of letting SQLite choose one.
         */
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    };


    public HistorySearchEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HistorySearchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_SEARCH_ENTITY\" (" + //
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"CONTENTS\" TEXT);"); // 1: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_SEARCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HistorySearchEntity entity) {
        // Clearing first ensures that a null contents leaves slot 2 as NULL instead of the
        // previous entity's text.
        stmt.clearBindings();
        // The key goes to slot 1 unconditionally. Because it is the table's INTEGER PRIMARY KEY,
        // two entities with the same employeeId map to the same row.
        stmt.bindLong(1, entity.getEmployeeId());
 
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(2, contents);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read without a check; with offset 2 it comes from
        // column 2.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public HistorySearchEntity readEntity(Cursor cursor, int offset) {
        // contents, at offset + 1, is checked for NULL and becomes null when the cell is NULL.
        HistorySearchEntity entity = new HistorySearchEntity( //
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistorySearchEntity entity, int offset) {
        // Overwrites both fields of an existing instance from the same column layout.
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HistorySearchEntity entity, long rowId) {
        // The returned row id equals the employeeId that was bound, since an INTEGER PRIMARY KEY
        // is the row id.
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistorySearchEntity entity) {
        if(entity != null) {
            // A null entity gives a null key; otherwise the primitive id is boxed.
            return entity.getEmployeeId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to refresh held instances through the
        // three-argument readEntity.
        return true;
    }
    
}
