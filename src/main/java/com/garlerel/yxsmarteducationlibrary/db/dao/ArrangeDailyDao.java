/*
 * Maps ArrangeDaily objects to the two-column ARRANGE_DAILY table through greenDAO, with
 * EMPLOYEE_ID as a long key and ARRANGE as nullable text. Property ordinals, the CREATE TABLE
 * columns, bind indexes (ordinal + 1) and cursor columns (offset + ordinal) all follow the same
 * order, so a change to one must be made to all.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.ArrangeDaily;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ARRANGE_DAILY".
*/
public class ArrangeDailyDao extends AbstractDao<ArrangeDaily, Long> {

    public static final String TABLENAME = "ARRANGE_DAILY";

    /**
     * Properties of entity ArrangeDaily.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property EmployeeId = new Property(0, long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property Arrange = new Property(1, String.class, "arrange", false, "ARRANGE");
    };


    public ArrangeDailyDao(DaoConfig config) {
        super(config);
    }
    
    public ArrangeDailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes EMPLOYEE_ID SQLite's rowid, so it is unique and never null.
        db.execSQL("CREATE TABLE " + constraint + "\"ARRANGE_DAILY\" (" + //
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: employeeId
                "\"ARRANGE\" TEXT);"); // 1: arrange
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARRANGE_DAILY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArrangeDaily entity) {
        stmt.clearBindings();
        // employeeId is a primitive long, so it is bound with no null check; clearBindings above
        // still resets ARRANGE when the next entity has none.
        stmt.bindLong(1, entity.getEmployeeId());
 
        String arrange = entity.getArrange();
        if (arrange != null) {
            stmt.bindString(2, arrange);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ArrangeDaily readEntity(Cursor cursor, int offset) {
        ArrangeDaily entity = new ArrangeDaily( //
            cursor.getLong(offset + 0), // employeeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // arrange
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ArrangeDaily entity, int offset) {
        entity.setEmployeeId(cursor.getLong(offset + 0));
        entity.setArrange(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ArrangeDaily entity, long rowId) {
        // Copies the rowid SQLite reports back into the entity; as the key is the rowid, inserting
        // employeeId 42 returns rowId 42.
        entity.setEmployeeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ArrangeDaily entity) {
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
