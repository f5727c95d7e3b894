/*
 * Persists ModuleMessageModel entities, each with an account id, a module name, an unread count
 * and an update time, in a five-column SQLite table keyed by _id. greenDAO's AbstractDao calls
 * bindValues to write an entity into a prepared statement and readEntity or readKey to build
 * objects from a cursor at a given column offset. It calls updateKeyAfterInsert to copy the row id
 * back after an insert. The Date field is kept in an INTEGER column as milliseconds and rebuilt
 * into a Date on read.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MODULE_MESSAGE_MODEL".
*/
public class ModuleMessageModelDao extends AbstractDao<ModuleMessageModel, Long> {

    public static final String TABLENAME = "MODULE_MESSAGE_MODEL";

    /**
     * Properties of entity ModuleMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ModuleName = new Property(2, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property UnreadCount = new Property(3, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        /**
         * Typed java.util.Date although its column is INTEGER; the conversion happens only in
         * bindValues and in the two readEntity methods.
         */
        public final static Property UpdateDatetime = new Property(4, java.util.Date.class, "updateDatetime", false, "UPDATE_DATETIME");
    };


    public ModuleMessageModelDao(DaoConfig config) {
        super(config);
    }
    
    public ModuleMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_MESSAGE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"MODULE_NAME\" TEXT," + // 2: moduleName
                "\"UNREAD_COUNT\" INTEGER," + // 3: unreadCount
                "\"UPDATE_DATETIME\" INTEGER);"); // 4: updateDatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_MESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ModuleMessageModel entity) {
        // Without this, a null field would keep whatever value the previous entity bound on this
        // reused statement.
        stmt.clearBindings();
 
        // A null id lets SQLite generate the _id, and updateKeyAfterInsert then stores it in the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(3, moduleName);
        }
 
        // unreadCount is bound as a long and read back with getInt; a null count stays NULL and is
        // not turned into zero.
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(4, unreadCount);
        }
 
        // Stored as epoch milliseconds via getTime. For example, a Date 1500 ms after the epoch
        // goes in as 1500 and comes back as new Date(1500); a null date stays NULL.
        java.util.Date updateDatetime = entity.getUpdateDatetime();
        if (updateDatetime != null) {
            stmt.bindLong(5, updateDatetime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ModuleMessageModel readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null instead of reading them as numbers. This
        // matters for the date: only a non-NULL value at offset + 4 is wrapped in a Date.
        ModuleMessageModel entity = new ModuleMessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // unreadCount
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // updateDatetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ModuleMessageModel entity, int offset) {
        // Overwrites every field of an existing entity from the row, so a column that is NULL in
        // the row clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModuleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnreadCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdateDatetime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ModuleMessageModel entity, long rowId) {
        // Stores the SQLite row id as the entity's id, which getKey then returns for later updates
        // and deletes through this DAO.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ModuleMessageModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
