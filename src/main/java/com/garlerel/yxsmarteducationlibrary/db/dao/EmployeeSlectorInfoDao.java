/*
 * Maps EmployeeSlectorInfo objects to the EMPLOYEE_SLECTOR_INFO table, whose four columns are all
 * nullable, including the "_id" key. Every field uses a boxed type, so bindValues, readKey and
 * both readEntity methods null-check each column. A null id lets SQLite choose the key on insert,
 * and updateKeyAfterInsert copies that key back into the entity. The Properties ordinals, the
 * createTable column list, the bind slots and the cursor offsets all describe one order and must
 * change together.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EMPLOYEE_SLECTOR_INFO".
*/
public class EmployeeSlectorInfoDao extends AbstractDao<EmployeeSlectorInfo, Long> {

    public static final String TABLENAME = "EMPLOYEE_SLECTOR_INFO";

    /**
     * Properties of entity EmployeeSlectorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a boxed Long, so null means not yet stored, and SQLite assigns the key on
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SelectorType = new Property(1, Integer.class, "selectorType", false, "SELECTOR_TYPE");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property SelectorContent = new Property(3, String.class, "selectorContent", false, "SELECTOR_CONTENT");
    };


    public EmployeeSlectorInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeeSlectorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY without NOT NULL. SQLite therefore treats it as
        // the row id and fills in the next free id when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE_SLECTOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SELECTOR_TYPE\" INTEGER," + // 1: selectorType
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"SELECTOR_CONTENT\" TEXT);"); // 3: selectorContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE_SLECTOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmployeeSlectorInfo entity) {
        // Clearing the reused statement makes every skipped slot NULL, including slot 1, whose
        // emptiness is what triggers SQLite's automatic key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A non-null id is bound as given, so inserting an entity with id 5 writes or targets row
        // 5 rather than a new one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer selectorType = entity.getSelectorType();
        if (selectorType != null) {
            // The Integer is unboxed and stored through bindLong into the INTEGER column.
            stmt.bindLong(2, selectorType);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String selectorContent = entity.getSelectorContent();
        if (selectorContent != null) {
            stmt.bindString(4, selectorContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike tables with a primitive key, the key cell is checked, and a NULL cell yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmployeeSlectorInfo readEntity(Cursor cursor, int offset) {
        // Each column may be NULL, so each is checked first and maps to null. Arguments follow
        // ordinal order, matching the constructor's parameter order.
        EmployeeSlectorInfo entity = new EmployeeSlectorInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // selectorType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // selectorContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmployeeSlectorInfo entity, int offset) {
        // Refreshes an existing instance from the same column layout, setting fields to null where
        // cells are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelectorType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelectorContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(EmployeeSlectorInfo entity, long rowId) {
        // After an insert with a null id, SQLite reports the row id it assigned. If the largest
        // existing id is 7 that is usually 8, and storing it here lets later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmployeeSlectorInfo entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one whose id has not been assigned yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits the base class to refresh held instances through the
        // three-argument readEntity.
        return true;
    }
    
}
