/*
 * Keeps MessageUnWithAccount entities in a three-column SQLite table: an _id key that SQLite can
 * assign, a CONTENT text and an IS_UN_LOGIN_OR_UN_EMPLOYEE integer. The greenDAO base class calls
 * bindValues on insert. On query it calls readEntity or readKey with the offset of this entity's
 * first column, and after an insert updateKeyAfterInsert puts the new row id back into the entity.
 * All three fields are boxed types, and a null is written and read as SQL NULL.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.MessageUnWithAccount;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE_UN_WITH_ACCOUNT".
*/
public class MessageUnWithAccountDao extends AbstractDao<MessageUnWithAccount, Long> {

    public static final String TABLENAME = "MESSAGE_UN_WITH_ACCOUNT";

    /**
     * Properties of entity MessageUnWithAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order of createTable. bindValues adds one to each to
         * get its 1-based bind index, and the read methods add each to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property IsUnLoginOrUnEmployee = new Property(2, Integer.class, "isUnLoginOrUnEmployee", false, "IS_UN_LOGIN_OR_UN_EMPLOYEE");
    };


    public MessageUnWithAccountDao(DaoConfig config) {
        super(config);
    }
    
    public MessageUnWithAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_UN_WITH_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"IS_UN_LOGIN_OR_UN_EMPLOYEE\" INTEGER);"); // 2: isUnLoginOrUnEmployee
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_UN_WITH_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageUnWithAccount entity) {
        // Clears the old bindings so that a field skipped below because it is null becomes NULL,
        // rather than keeping the value from the last entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next row id; a non-null id is stored as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        // SQLiteStatement binds integers only as long, so the Integer is widened here; readEntity
        // narrows it back with getInt.
        Integer isUnLoginOrUnEmployee = entity.getIsUnLoginOrUnEmployee();
        if (isUnLoginOrUnEmployee != null) {
            stmt.bindLong(3, isUnLoginOrUnEmployee);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageUnWithAccount readEntity(Cursor cursor, int offset) {
        // Passes the columns to the constructor in ordinal order and turns each NULL column into
        // null. For example, with offset 2 the content comes from cursor column 3.
        MessageUnWithAccount entity = new MessageUnWithAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // isUnLoginOrUnEmployee
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageUnWithAccount entity, int offset) {
        // Fills an existing entity in place with the same mapping as the constructor path, so a
        // column change has to be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsUnLoginOrUnEmployee(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MessageUnWithAccount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageUnWithAccount entity) {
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
