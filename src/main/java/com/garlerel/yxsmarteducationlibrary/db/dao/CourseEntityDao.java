/*
 * Maps CourseEntity objects to the COURSE_ENTITY table, which has a required integer key column
 * and one nullable text column. The static createTable and dropTable methods issue the table DDL.
 * The instance overrides let the greenDAO base class bind an entity's fields into a prepared
 * statement on write, and build or refresh an entity from a cursor on read. Four things share one
 * column order: the Properties ordinals, the CREATE statement, the bind slots and the cursor
 * offsets. They must change together.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.CourseEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COURSE_ENTITY".
*/
public class CourseEntityDao extends AbstractDao<CourseEntity, Long> {

    public static final String TABLENAME = "COURSE_ENTITY";

    /**
     * Properties of entity CourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a primitive long, so it can never be null, and bindValues writes it as the
         * row key on every insert.
         */
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    };


    public CourseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_ENTITY\" (" + //
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"CONTENTS\" TEXT);"); // 1: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CourseEntity entity) {
        // The statement is reused across entities, so it is cleared first. A null contents leaves
        // slot 2 unbound, and that slot must read as SQL NULL rather than the previous entity's
        // text.
        stmt.clearBindings();
        // Bind slots are 1-based, one above the property ordinal: employeeId (ordinal 0) goes to
        // slot 1 and contents (ordinal 1) to slot 2.
        stmt.bindLong(1, entity.getEmployeeId());
 
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(2, contents);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. With offset 3, the key
        // comes from column 3 and contents from column 4.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CourseEntity readEntity(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read directly. Contents is checked first, so a NULL
        // cell becomes null and not a string.
        CourseEntity entity = new CourseEntity( //
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseEntity entity, int offset) {
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CourseEntity entity, long rowId) {
        // SQLite treats an INTEGER PRIMARY KEY as the row id, so the row id returned here equals
        // the employeeId that bindValues supplied.
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CourseEntity entity) {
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
