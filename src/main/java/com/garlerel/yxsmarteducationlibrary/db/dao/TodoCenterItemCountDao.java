package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TODO_CENTER_ITEM_COUNT".
*/
public class TodoCenterItemCountDao extends AbstractDao<TodoCenterItemCount, Long> {

    public static final String TABLENAME = "TODO_CENTER_ITEM_COUNT";

    /**
     * Properties of entity TodoCenterItemCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    };


    public TodoCenterItemCountDao(DaoConfig config) {
        super(config);
    }
    
    public TodoCenterItemCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement is a plain CREATE TABLE, and execSQL fails if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_CENTER_ITEM_COUNT\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"CONTENTS\" TEXT);"); // 1: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_CENTER_ITEM_COUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodoCenterItemCount entity) {
        stmt.clearBindings();
        // Bind indexes are one-based, so column index 0 binds at slot 1 and column index 1 at slot
        // 2.
        stmt.bindLong(1, entity.getEmployeeId());
 
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(2, contents);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TodoCenterItemCount readEntity(Cursor cursor, int offset) {
        TodoCenterItemCount entity = new TodoCenterItemCount(
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TodoCenterItemCount entity, int offset) {
        // Overwrites both fields of an existing entity from the row, using the same offsets as the
        // constructing readEntity above.
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(TodoCenterItemCount entity, long rowId) {
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TodoCenterItemCount entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed, so the result is
        // never null.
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
