/*
 * Holds Organization entities as one SQLite row per organization, keyed by ORGANIZATION_ID, with
 * the rest of the data in a single ORGANIZATION_CONTENT text column. greenDAO's AbstractDao calls
 * bindValues to write an entity into an insert statement and readEntity or readKey to read it back
 * from a cursor at a column offset. It calls updateKeyAfterInsert to store the row id in the
 * entity. The Java property names keep their underscores, so Properties exposes them as
 * Organization_id and Organization_content.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORGANIZATION".
*/
public class OrganizationDao extends AbstractDao<Organization, Long> {

    public static final String TABLENAME = "ORGANIZATION";

    /**
     * Properties of entity Organization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column and ordinal 1 the content column. Binding uses ordinal + 1
         * and reading uses offset + ordinal.
         */
        public final static Property Organization_id = new Property(0, Long.class, "organization_id", true, "ORGANIZATION_ID");
        public final static Property Organization_content = new Property(1, String.class, "organization_content", false, "ORGANIZATION_CONTENT");
    };


    public OrganizationDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION\" (" + //
                "\"ORGANIZATION_ID\" INTEGER PRIMARY KEY ," + // 0: organization_id
                "\"ORGANIZATION_CONTENT\" TEXT);"); // 1: organization_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Organization entity) {
        // Clears values left from the last entity bound to this reused statement, so that skipped
        // null fields end up NULL.
        stmt.clearBindings();
 
        // A null id lets SQLite generate the row id, because ORGANIZATION_ID is an INTEGER PRIMARY
        // KEY.
        Long organization_id = entity.getOrganization_id();
        if (organization_id != null) {
            stmt.bindLong(1, organization_id);
        }
 
        // Content is stored exactly as given; a null one leaves the column NULL after the cleared
        // bindings.
        String organization_content = entity.getOrganization_content();
        if (organization_content != null) {
            stmt.bindString(2, organization_content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Organization readEntity(Cursor cursor, int offset) {
        Organization entity = new Organization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // organization_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // organization_content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Organization entity, int offset) {
        entity.setOrganization_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganization_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * For an explicit id, the row id SQLite returns is that same id, so this leaves it unchanged;
     * for a null id it fills in the generated one.
     */
    @Override
    protected Long updateKeyAfterInsert(Organization entity, long rowId) {
        entity.setOrganization_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Organization entity) {
        // Returns null both for a null entity and for one whose organization id is still unset.
        if(entity != null) {
            return entity.getOrganization_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
