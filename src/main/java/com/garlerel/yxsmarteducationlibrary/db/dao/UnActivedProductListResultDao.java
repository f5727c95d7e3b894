/*
 * Maps UnActivedProductListResult objects to the UN_ACTIVED_PRODUCT_LIST_RESULT SQLite table
 * through greenDAO's AbstractDao, keyed by a text column rather than a long. createTable and
 * dropTable manage the schema. bindValues writes the key string and an optional integer count into
 * statements, and readKey and readEntity read them back from cursors. Column 0 is the text key and
 * column 1 the nullable count, both in the Properties and in the CREATE TABLE order, and every
 * cursor offset relies on that layout.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UN_ACTIVED_PRODUCT_LIST_RESULT".
*/
public class UnActivedProductListResultDao extends AbstractDao<UnActivedProductListResult, String> {

    public static final String TABLENAME = "UN_ACTIVED_PRODUCT_LIST_RESULT";

    /**
     * Properties of entity UnActivedProductListResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UnActivedProductList = new Property(0, String.class, "unActivedProductList", true, "UN_ACTIVED_PRODUCT_LIST");
        /**
         * Typed as Integer rather than int, so a missing count can be held as null and stored as
         * SQL NULL.
         */
        public final static Property ActivedProductCount = new Property(1, Integer.class, "activedProductCount", false, "ACTIVED_PRODUCT_COUNT");
    };


    public UnActivedProductListResultDao(DaoConfig config) {
        super(config);
    }
    
    public UnActivedProductListResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UN_ACTIVED_PRODUCT_LIST_RESULT\" (" +
                "\"UN_ACTIVED_PRODUCT_LIST\" TEXT PRIMARY KEY NOT NULL ," + // 0: unActivedProductList
                "\"ACTIVED_PRODUCT_COUNT\" INTEGER);"); // 1: activedProductCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UN_ACTIVED_PRODUCT_LIST_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UnActivedProductListResult entity) {
        stmt.clearBindings();
        // Android's bindString rejects null with an IllegalArgumentException, so the key must be
        // set before any insert or update.
        stmt.bindString(1, entity.getUnActivedProductList());
 
        Integer activedProductCount = entity.getActivedProductCount();
        if (activedProductCount != null) {
            // The int count is widened to long for bindLong, and the SQLite INTEGER column holds
            // it unchanged.
            stmt.bindLong(2, activedProductCount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public UnActivedProductListResult readEntity(Cursor cursor, int offset) {
        // Testing isNull first keeps a NULL count as null instead of whatever getInt would return
        // for a NULL column.
        UnActivedProductListResult entity = new UnActivedProductListResult(
            cursor.getString(offset + 0), // unActivedProductList
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // activedProductCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UnActivedProductListResult entity, int offset) {
        entity.setUnActivedProductList(cursor.getString(offset + 0));
        entity.setActivedProductCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected String updateKeyAfterInsert(UnActivedProductListResult entity, long rowId) {
        // A TEXT primary key is not the rowid, so rowId is ignored and the entity's own string
        // stays the key.
        return entity.getUnActivedProductList();
    }
    
    @Override
    public String getKey(UnActivedProductListResult entity) {
        if(entity != null) {
            // A null entity gives a null key; otherwise the key string is returned as stored on
            // the entity.
            return entity.getUnActivedProductList();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
