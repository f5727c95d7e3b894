package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TODO_CENTER_ITEM".
*/
public class TodoCenterItemDao extends AbstractDao<TodoCenterItem, Long> {

    public static final String TABLENAME = "TODO_CENTER_ITEM";

    /**
     * Properties of entity TodoCenterItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; the ordinal must equal the column's position in the table.
         */
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    };


    public TodoCenterItemDao(DaoConfig config) {
        super(config);
    }
    
    public TodoCenterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_CENTER_ITEM\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"CONTENTS\" TEXT);"); // 1: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_CENTER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodoCenterItem entity) {
        // Clearing before binding matters because a null contents is skipped below, and that slot
        // would otherwise keep a value from an earlier bind.
        stmt.clearBindings();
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
    public TodoCenterItem readEntity(Cursor cursor, int offset) {
        // The isNull check keeps a SQL NULL contents as a Java null.
        TodoCenterItem entity = new TodoCenterItem(
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TodoCenterItem entity, int offset) {
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(TodoCenterItem entity, long rowId) {
        // The key column is an INTEGER PRIMARY KEY, an alias of SQLite's rowid, so copying the
        // returned row id back keeps the entity's id equal to the stored key.
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TodoCenterItem entity) {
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
