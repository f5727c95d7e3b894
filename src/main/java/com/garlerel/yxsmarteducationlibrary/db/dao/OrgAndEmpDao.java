/*
 * Stores OrgAndEmp entities as one row per organization id, with the employee content held as a
 * single TEXT value. The key is the ORGANIZATION_ID column itself, not a separate _id. Declared
 * INTEGER PRIMARY KEY, it serves as SQLite's row id. greenDAO's base class uses bindValues for
 * inserts, the read methods for query results and updateKeyAfterInsert to write the row id back
 * into the entity.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORG_AND_EMP".
*/
public class OrgAndEmpDao extends AbstractDao<OrgAndEmp, Long> {

    public static final String TABLENAME = "ORG_AND_EMP";

    /**
     * Properties of entity OrgAndEmp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * As the primary key, a second plain insert with an organization id that is already
         * present breaks the constraint instead of adding a second row.
         */
        public final static Property OrganizationId = new Property(0, Long.class, "organizationId", true, "ORGANIZATION_ID");
        public final static Property EmployeeContent = new Property(1, String.class, "employeeContent", false, "EMPLOYEE_CONTENT");
    };


    public OrgAndEmpDao(DaoConfig config) {
        super(config);
    }
    
    public OrgAndEmpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_AND_EMP\" (" + //
                "\"ORGANIZATION_ID\" INTEGER PRIMARY KEY ," + // 0: organizationId
                "\"EMPLOYEE_CONTENT\" TEXT);"); // 1: employeeContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_AND_EMP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrgAndEmp entity) {
        // The statement is reused, so old bindings are cleared before the fields are bound again.
        stmt.clearBindings();
 
        // If organizationId is null, SQLite assigns a row id, and updateKeyAfterInsert then stores
        // that value as the organization id.
        Long organizationId = entity.getOrganizationId();
        if (organizationId != null) {
            stmt.bindLong(1, organizationId);
        }
 
        // A null employeeContent is left unbound and so is stored as NULL.
        String employeeContent = entity.getEmployeeContent();
        if (employeeContent != null) {
            stmt.bindString(2, employeeContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrgAndEmp readEntity(Cursor cursor, int offset) {
        // Reads the key at offset + 0 and the content at offset + 1, each NULL becoming null.
        OrgAndEmp entity = new OrgAndEmp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // organizationId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // employeeContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrgAndEmp entity, int offset) {
        // Refills an existing entity in place, field for field in the same order as the
        // constructor path.
        entity.setOrganizationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployeeContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(OrgAndEmp entity, long rowId) {
        entity.setOrganizationId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrgAndEmp entity) {
        if(entity != null) {
            return entity.getOrganizationId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
