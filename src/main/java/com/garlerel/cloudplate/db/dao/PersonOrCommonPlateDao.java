/*
 * Maps PersonOrCommonPlate objects to the PERSON_OR_COMMON_PLATE table: a Long _id key plus panId,
 * parentId and contents, all nullable. bindValues writes fields into an insert statement at
 * ordinal + 1. The readEntity pair rebuilds or refills an entity from cursor columns starting at
 * offset. updateKeyAfterInsert copies the row id SQLite assigns back into the entity. The order in
 * Properties, createTable, bindValues and readEntity must stay the same.
 */
package com.garlerel.cloudplate.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PERSON_OR_COMMON_PLATE".
*/
public class PersonOrCommonPlateDao extends AbstractDao<PersonOrCommonPlate, Long> {

    public static final String TABLENAME = "PERSON_OR_COMMON_PLATE";

    /**
     * Properties of entity PersonOrCommonPlate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Stored as _id INTEGER PRIMARY KEY, so the key is SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PanId = new Property(1, Long.class, "panId", false, "PAN_ID");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Contents = new Property(3, String.class, "contents", false, "CONTENTS");
    };


    public PersonOrCommonPlateDao(DaoConfig config) {
        super(config);
    }
    
    public PersonOrCommonPlateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides the key has a NOT NULL or foreign-key constraint, so panId, parentId
        // or contents may each be NULL and PARENT_ID is not checked against any table.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON_OR_COMMON_PLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAN_ID\" INTEGER," + // 1: panId
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"CONTENTS\" TEXT);"); // 3: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_OR_COMMON_PLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PersonOrCommonPlate entity) {
        // Clears earlier bindings so each null field below ends up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long panId = entity.getPanId();
        if (panId != null) {
            stmt.bindLong(2, panId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(4, contents);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PersonOrCommonPlate readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so a NULL PARENT_ID, for example, comes back as a null
        // Long.
        PersonOrCommonPlate entity = new PersonOrCommonPlate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // panId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // contents
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PersonOrCommonPlate entity, int offset) {
        // Refills an existing instance, id included, from the same offsets the constructor path
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContents(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PersonOrCommonPlate entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes find the same row;
        // for example rowId 12 sets id 12 and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PersonOrCommonPlate entity) {
        // Returns null for a null entity, and also for an entity that has not been inserted yet
        // and has no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base DAO these objects can be changed in place through their setters.
        return true;
    }
    
}
