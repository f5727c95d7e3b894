/*
 * Stores MessageReciverState entities in a one-column SQLite table whose only column, MESSAGE_ID,
 * is also the primary key, so each row carries nothing but its key. greenDAO's AbstractDao drives
 * the class. It calls createTable and dropTable for the schema and bindValues to write an entity
 * into a reused insert statement. readKey and readEntity turn cursor rows back into objects, and
 * updateKeyAfterInsert copies the SQLite row id into the entity after an insert.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.MessageReciverState;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE_RECIVER_STATE".
*/
public class MessageReciverStateDao extends AbstractDao<MessageReciverState, Long> {

    public static final String TABLENAME = "MESSAGE_RECIVER_STATE";

    /**
     * Properties of entity MessageReciverState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 has to agree with the column's place in createTable, with bind index 1 in
         * bindValues and with cursor offset + 0 in the read methods; the true flag marks it as the
         * primary key.
         */
        public final static Property MessageId = new Property(0, Long.class, "messageId", true, "MESSAGE_ID");
    };


    public MessageReciverStateDao(DaoConfig config) {
        super(config);
    }
    
    public MessageReciverStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_RECIVER_STATE\" (" + //
                "\"MESSAGE_ID\" INTEGER PRIMARY KEY);"); // 0: messageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_RECIVER_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageReciverState entity) {
        // The statement is reused from entity to entity, so clearing it first makes a null
        // messageId go in as SQL NULL instead of the previous entity's value. A NULL INTEGER
        // PRIMARY KEY lets SQLite pick the row id itself.
        stmt.clearBindings();
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageReciverState readEntity(Cursor cursor, int offset) {
        MessageReciverState entity = new MessageReciverState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // messageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageReciverState entity, int offset) {
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /**
     * MESSAGE_ID is an INTEGER PRIMARY KEY and so is SQLite's row id. When messageId was bound,
     * rowId equals it and this rewrites the same value; when it was null, this is where the
     * generated value reaches the entity.
     */
    @Override
    protected Long updateKeyAfterInsert(MessageReciverState entity, long rowId) {
        entity.setMessageId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageReciverState entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
