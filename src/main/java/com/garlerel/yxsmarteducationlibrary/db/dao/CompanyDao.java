/*
 * Maps Company objects to the COMPANY table through greenDAO: COMPANY_ID is a long key that is
 * also the SQLite rowid, and COMPANY_CONTENT is nullable text. Properties, the CREATE TABLE text,
 * bindValues and both readEntity methods must keep the same column order.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.Company;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPANY".
*/
public class CompanyDao extends AbstractDao<Company, Long> {

    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity Company.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property CompanyId = new Property(0, long.class, "companyId", true, "COMPANY_ID");
        public final static Property CompanyContent = new Property(1, String.class, "companyContent", false, "COMPANY_CONTENT");
    };


    public CompanyDao(DaoConfig config) {
        super(config);
    }
    
    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As an INTEGER PRIMARY KEY, COMPANY_ID aliases the rowid; the IF NOT EXISTS prefix lets a
        // repeat call pass without error.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY\" (" + //
                "\"COMPANY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: companyId
                "\"COMPANY_CONTENT\" TEXT);"); // 1: companyContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Company entity) {
        stmt.clearBindings();
        // Bound without a null check because the key property is a primitive long; an id of 0 is
        // stored as key 0.
        stmt.bindLong(1, entity.getCompanyId());
 
        String companyContent = entity.getCompanyContent();
        if (companyContent != null) {
            stmt.bindString(2, companyContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key straight from column offset + 0; being NOT NULL, it needs no null check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Company readEntity(Cursor cursor, int offset) {
        // The isNull check turns a NULL COMPANY_CONTENT cell into null rather than a string from
        // getString.
        Company entity = new Company( //
            cursor.getLong(offset + 0), // companyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // companyContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        entity.setCompanyId(cursor.getLong(offset + 0));
        entity.setCompanyContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Company entity, long rowId) {
        // Writes the rowid SQLite reports back into companyId; it is the same number as the key
        // bound in bindValues.
        entity.setCompanyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Company entity) {
        if(entity != null) {
            return entity.getCompanyId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
