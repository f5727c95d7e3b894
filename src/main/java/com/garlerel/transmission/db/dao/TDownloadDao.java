/*
 * Maps TDownload objects to rows of the TDOWNLOAD table, keyed by the text downloadId. DaoMaster
 * calls createTable and dropTable. bindValues fills insert and update statements, and readKey and
 * the readEntity methods turn cursor rows back into objects. The ordinals in Properties, the
 * column order in createTable, the bind indices and the cursor offsets all follow one order and
 * must be changed together.
 */
package com.garlerel.transmission.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.transmission.db.entity.TDownload;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TDOWNLOAD".
*/
public class TDownloadDao extends AbstractDao<TDownload, String> {

    /**
     * The SQL in createTable and dropTable spells the name out again, so a rename must touch both
     * places.
     */
    public static final String TABLENAME = "TDOWNLOAD";

    /**
     * Properties of entity TDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and the fourth marks the primary key; only
         * DownloadId has it true.
         */
        public final static Property DownloadId = new Property(0, String.class, "downloadId", true, "DOWNLOAD_ID");
        public final static Property TotalSize = new Property(1, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(2, Long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property SaveDirPath = new Property(4, String.class, "saveDirPath", false, "SAVE_DIR_PATH");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        /**
         * Stored as INTEGER and read back with getInt, so values must fit in an int.
         */
        public final static Property DownloadStatus = new Property(6, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UpdateFileName = new Property(8, String.class, "updateFileName", false, "UPDATE_FILE_NAME");
        public final static Property ExtraParams = new Property(9, String.class, "extraParams", false, "EXTRA_PARAMS");
    };


    public TDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public TDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TDOWNLOAD"
        // (...), which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only DOWNLOAD_ID is NOT NULL; every other column may hold NULL, matching the boxed field
        // types of TDownload.
        db.execSQL("CREATE TABLE " + constraint + "\"TDOWNLOAD\" (" + //
                "\"DOWNLOAD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: downloadId
                "\"TOTAL_SIZE\" INTEGER," + // 1: totalSize
                "\"COMPLETED_SIZE\" INTEGER," + // 2: completedSize
                "\"URL\" TEXT," + // 3: url
                "\"SAVE_DIR_PATH\" TEXT," + // 4: saveDirPath
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"DOWNLOAD_STATUS\" INTEGER," + // 6: downloadStatus
                "\"UPDATE_TIME\" INTEGER," + // 7: updateTime
                "\"UPDATE_FILE_NAME\" TEXT," + // 8: updateFileName
                "\"EXTRA_PARAMS\" TEXT);"); // 9: extraParams
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TDOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TDownload entity) {
        // Resets every parameter to NULL, so a field skipped below as null is stored as NULL
        // rather than as a value bound earlier.
        stmt.clearBindings();
 
        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
            // Bind positions start at 1, one above the Properties ordinal: downloadId (ordinal 0)
            // goes to parameter 1 and extraParams (ordinal 9) to parameter 10.
            stmt.bindString(1, downloadId);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(2, totalSize);
        }
 
        Long completedSize = entity.getCompletedSize();
        if (completedSize != null) {
            stmt.bindLong(3, completedSize);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String saveDirPath = entity.getSaveDirPath();
        if (saveDirPath != null) {
            stmt.bindString(5, saveDirPath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(7, downloadStatus);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
 
        String updateFileName = entity.getUpdateFileName();
        if (updateFileName != null) {
            stmt.bindString(9, updateFileName);
        }
 
        String extraParams = entity.getExtraParams();
        if (extraParams != null) {
            stmt.bindString(10, extraParams);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TDownload readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order; a NULL column gives a null field rather than
        // the 0 that getLong or getInt would return.
        TDownload entity = new TDownload( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // downloadId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // totalSize
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // completedSize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // saveDirPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // downloadStatus
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateFileName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extraParams
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TDownload entity, int offset) {
        // Fills an existing object from the row, overwriting every field, including those whose
        // column is NULL.
        entity.setDownloadId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTotalSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompletedSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtraParams(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected String updateKeyAfterInsert(TDownload entity, long rowId) {
        // The key is the text id set before insert, so the SQLite row id passed in is not used.
        return entity.getDownloadId();
    }
    
    @Override
    public String getKey(TDownload entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getDownloadId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, reporting that TDownload objects can have their fields rewritten, as the
        // three-argument readEntity does.
        return true;
    }
    
}
