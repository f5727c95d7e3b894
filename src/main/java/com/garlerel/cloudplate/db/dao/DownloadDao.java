/*
 * Maps Download objects to and from the DOWNLOAD table, keyed by a text id the caller supplies.
 * The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes in bindValues
 * and the cursor offsets in both readEntity methods follow one order. So a column at ordinal n is
 * bound at n+1 and read at offset+n, and adding or moving a column means changing all four
 * together. createTable and dropTable run DDL directly; the instance methods are hooks the base
 * DAO calls while inserting, loading and updating rows.
 */
package com.garlerel.cloudplate.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.cloudplate.db.entity.Download;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD".
*/
public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make downloadId the entity key; it is the only column
         * declared NOT NULL.
         */
        public final static Property DownloadId = new Property(0, String.class, "downloadId", true, "DOWNLOAD_ID");
        public final static Property TotalSize = new Property(1, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(2, Long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property SaveDirPath = new Property(4, String.class, "saveDirPath", false, "SAVE_DIR_PATH");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        /**
         * Declared Integer to match the getter, but stored in an INTEGER column through bindLong
         * and read back with getInt.
         */
        public final static Property DownloadStatus = new Property(6, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UpdateFileName = new Property(8, String.class, "updateFileName", false, "UPDATE_FILE_NAME");
        public final static Property Data1 = new Property(9, Long.class, "data1", false, "DATA1");
        public final static Property Data2 = new Property(10, String.class, "data2", false, "DATA2");
        public final static Property Data3 = new Property(11, Long.class, "data3", false, "DATA3");
        public final static Property Obj = new Property(12, String.class, "obj", false, "OBJ");
    };


    /**
     * Builds a DAO without a DaoSession; DaoSession itself uses the two-argument form.
     */
    public DownloadDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "DOWNLOAD", so
        // calling it on a database that already has the table does nothing; with false, an
        // existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" + //
                "\"DOWNLOAD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: downloadId
                "\"TOTAL_SIZE\" INTEGER," + // 1: totalSize
                "\"COMPLETED_SIZE\" INTEGER," + // 2: completedSize
                "\"URL\" TEXT," + // 3: url
                "\"SAVE_DIR_PATH\" TEXT," + // 4: saveDirPath
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"DOWNLOAD_STATUS\" INTEGER," + // 6: downloadStatus
                "\"UPDATE_TIME\" INTEGER," + // 7: updateTime
                "\"UPDATE_FILE_NAME\" TEXT," + // 8: updateFileName
                "\"DATA1\" INTEGER," + // 9: data1
                "\"DATA2\" TEXT," + // 10: data2
                "\"DATA3\" INTEGER," + // 11: data3
                "\"OBJ\" TEXT);"); // 12: obj
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw; with it, the
        // call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // Clearing first means every field skipped below because it is null is bound as NULL, not
        // as a value left on the statement by a previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so the id
        // must be set before insert.
        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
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
 
        // The Integer unboxes and widens to long for bindLong; for example status 2 is stored as
        // INTEGER 2.
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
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
 
        Long data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindLong(10, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(11, data2);
        }
 
        Long data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindLong(12, data3);
        }
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(13, obj);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; the isNull check returns
        // null for a NULL key column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 13-argument constructor, whose parameter order must
        // match the column order. offset is where this table's columns start in the cursor row, so
        // the same code reads plain and joined queries. Each column goes through isNull so a NULL
        // column gives a null field.
        Download entity = new Download( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // downloadId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // totalSize
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // completedSize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // saveDirPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // downloadStatus
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateFileName
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // data1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // data2
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // data3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // obj
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Overwrites every field of an existing entity from the row, the key included, using the
        // same offsets as the constructor path.
        entity.setDownloadId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTotalSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompletedSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaveDirPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setData1(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setData2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setData3(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setObj(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The key is the text id the caller set, so the SQLite rowId is ignored and the entity is
        // left unchanged.
        return entity.getDownloadId();
    }
    
    @Override
    public String getKey(Download entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDownloadId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base DAO that Download objects can be changed in place through their setters,
        // as the three-argument readEntity does.
        return true;
    }
    
}
