/*
 * Stores PushMessage entities in the PUSH_MESSAGE SQLite table, eighteen fields from an _id key
 * through account and message ids, module fields, content, title, timestamps and source data.
 * greenDAO's AbstractDao calls bindValues to write one entity into a reused insert statement.
 * readEntity and readKey turn a cursor row back into an entity from a given column offset, and
 * updateKeyAfterInsert stores the generated row id in the entity. Each field's place is fixed by
 * its Properties ordinal and has to agree across createTable, bindValues and both readEntity
 * methods. Every field is a boxed type, and a null is written and read as SQL NULL.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_MESSAGE".
*/
public class PushMessageDao extends AbstractDao<PushMessage, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE";

    /**
     * Properties of entity PushMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 17 give each column's place. Reads use offset + ordinal and writes use
         * bind index ordinal + 1, so sourceImgUuid, ordinal 17, is bound at 18.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(3, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property IsRead = new Property(4, Integer.class, "isRead", false, "IS_READ");
        /**
         * MESSAGE_ID is an ordinary column, not the key; the row key is _id, so several rows can
         * share one message id.
         */
        public final static Property MessageId = new Property(5, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property ModuleName = new Property(6, String.class, "moduleName", false, "MODULE_NAME");
        /**
         * Stored as a plain INTEGER with no REFERENCES clause in createTable, so the schema itself
         * does not tie this value to a ModuleMessageModel row.
         */
        public final static Property ModuleMessageModelId = new Property(7, Long.class, "moduleMessageModelId", false, "MODULE_MESSAGE_MODEL_ID");
        public final static Property Data1 = new Property(8, String.class, "data1", false, "DATA1");
        public final static Property Data2 = new Property(9, String.class, "data2", false, "DATA2");
        public final static Property Target = new Property(10, String.class, "target", false, "TARGET");
        public final static Property Title = new Property(11, String.class, "title", false, "TITLE");
        /**
         * A Date property backed by an INTEGER column of epoch milliseconds.
         */
        public final static Property UpdateDatetime = new Property(12, java.util.Date.class, "updateDatetime", false, "UPDATE_DATETIME");
        public final static Property FromPush = new Property(13, Integer.class, "fromPush", false, "FROM_PUSH");
        public final static Property ActionCode = new Property(14, String.class, "actionCode", false, "ACTION_CODE");
        public final static Property Summary = new Property(15, String.class, "summary", false, "SUMMARY");
        public final static Property SourceName = new Property(16, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property SourceImgUuid = new Property(17, String.class, "sourceImgUuid", false, "SOURCE_IMG_UUID");
    };


    public PushMessageDao(DaoConfig config) {
        super(config);
    }
    
    public PushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the ordinals. With IF NOT EXISTS, an existing table keeps
        // its old layout, so a new column only reaches databases whose table is created again.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"CONTENT\" TEXT," + // 2: content
                "\"CONTENT_TYPE\" TEXT," + // 3: contentType
                "\"IS_READ\" INTEGER," + // 4: isRead
                "\"MESSAGE_ID\" INTEGER," + // 5: messageId
                "\"MODULE_NAME\" TEXT," + // 6: moduleName
                "\"MODULE_MESSAGE_MODEL_ID\" INTEGER," + // 7: moduleMessageModelId
                "\"DATA1\" TEXT," + // 8: data1
                "\"DATA2\" TEXT," + // 9: data2
                "\"TARGET\" TEXT," + // 10: target
                "\"TITLE\" TEXT," + // 11: title
                "\"UPDATE_DATETIME\" INTEGER," + // 12: updateDatetime
                "\"FROM_PUSH\" INTEGER," + // 13: fromPush
                "\"ACTION_CODE\" TEXT," + // 14: actionCode
                "\"SUMMARY\" TEXT," + // 15: summary
                "\"SOURCE_NAME\" TEXT," + // 16: sourceName
                "\"SOURCE_IMG_UUID\" TEXT);"); // 17: sourceImgUuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Deletes the table along with every stored push message; with ifExists false the
        // statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessage entity) {
        // Resets all 18 bindings so that each null field skipped below is inserted as NULL, not as
        // the value the previous entity left on this reused statement.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so SQLite assigns the row id, which updateKeyAfterInsert
        // later writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(4, contentType);
        }
 
        // Integer fields such as isRead and fromPush go through bindLong, which takes a long, and
        // come back through getInt.
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(5, isRead);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(6, messageId);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(7, moduleName);
        }
 
        Long moduleMessageModelId = entity.getModuleMessageModelId();
        if (moduleMessageModelId != null) {
            stmt.bindLong(8, moduleMessageModelId);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(9, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(10, data2);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(11, target);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
 
        // Saved as milliseconds from getTime. For example, a Date 2000 ms after the epoch is
        // stored as 2000 and read back as new Date(2000).
        java.util.Date updateDatetime = entity.getUpdateDatetime();
        if (updateDatetime != null) {
            stmt.bindLong(13, updateDatetime.getTime());
        }
 
        Integer fromPush = entity.getFromPush();
        if (fromPush != null) {
            stmt.bindLong(14, fromPush);
        }
 
        String actionCode = entity.getActionCode();
        if (actionCode != null) {
            stmt.bindString(15, actionCode);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(16, summary);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(17, sourceName);
        }
 
        // Last of the 18 bind indices; both readEntity methods read the same column at offset +
        // 17.
        String sourceImgUuid = entity.getSourceImgUuid();
        if (sourceImgUuid != null) {
            stmt.bindString(18, sourceImgUuid);
        }
    }

    /**
     * Returns the _id at the entity's offset, or null if it is NULL, without building the whole
     * entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushMessage readEntity(Cursor cursor, int offset) {
        // Passes all 18 columns to the constructor in ordinal order. Many neighbouring arguments
        // share a type, so the order has to match the constructor's parameters exactly; a swap
        // would still compile.
        PushMessage entity = new PushMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isRead
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // messageId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // moduleName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // moduleMessageModelId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // data1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // data2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // target
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // title
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // updateDatetime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // fromPush
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // actionCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // summary
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sourceName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // sourceImgUuid
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row with the same mapping as the
     * constructor path, so NULL columns clear the fields they map to.
     */
    @Override
    public void readEntity(Cursor cursor, PushMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMessageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setModuleName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModuleMessageModelId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setData1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setData2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTarget(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateDatetime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setFromPush(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setActionCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSummary(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSourceName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSourceImgUuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /**
     * Puts the row id SQLite returned into the entity's id, so an entity inserted without an id
     * now holds its generated key.
     */
    @Override
    protected Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(PushMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells the base class that PushMessage entities are updateable, in line with the setters that
     * updateKeyAfterInsert and the in-place readEntity call.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
