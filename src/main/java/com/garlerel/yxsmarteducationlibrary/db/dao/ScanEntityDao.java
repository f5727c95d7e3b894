/*
 * Maps ScanEntity objects to rows of the SCAN_ENTITY SQLite table through greenDAO's AbstractDao,
 * keyed by a long employee id. The static methods create and drop the table, bindValues turns an
 * entity into statement parameters, and readKey and the two readEntity methods turn cursor rows
 * back into objects. All of them share one column layout: index 0 is EMPLOYEE_ID and index 1 is
 * the nullable CONTENTS text. The Properties ordinals, the CREATE TABLE column order and the
 * cursor offsets must therefore change together.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.ScanEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCAN_ENTITY".
*/
public class ScanEntityDao extends AbstractDao<ScanEntity, Long> {

    /**
     * The same name is written literally into the SQL of createTable and dropTable, so the three
     * must be kept matching.
     */
    public static final String TABLENAME = "SCAN_ENTITY";

    /**
     * Properties of entity ScanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    };


    public ScanEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ScanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_ENTITY\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"CONTENTS\" TEXT);"); // 1: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ScanEntity entity) {
        // If the statement is reused, a slot not bound below would keep the previous entity's
        // value; clearing first makes a null contents go in as SQL NULL.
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
    public ScanEntity readEntity(Cursor cursor, int offset) {
        ScanEntity entity = new ScanEntity(
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScanEntity entity, int offset) {
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ScanEntity entity, long rowId) {
        // EMPLOYEE_ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the insert's
        // row id is the key itself: an entity inserted with id 42 gets rowId 42 back.
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScanEntity entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed and is never null.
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
