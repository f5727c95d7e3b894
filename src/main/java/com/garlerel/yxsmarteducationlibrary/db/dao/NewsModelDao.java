/*
 * Keeps NewsModel entities, each an article id, title and picture URL, in a four-column SQLite
 * table keyed by an _id that SQLite can assign. The greenDAO base class calls bindValues to put an
 * entity's fields into a reused insert statement. It calls the readEntity methods and readKey to
 * rebuild entities from cursor columns at a given offset, and updateKeyAfterInsert to record the
 * generated row id. All three text fields are optional and map to NULL when absent.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.NewsModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NEWS_MODEL".
*/
public class NewsModelDao extends AbstractDao<NewsModel, Long> {

    public static final String TABLENAME = "NEWS_MODEL";

    /**
     * Properties of entity NewsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ARTICLE_ID is plain TEXT with no unique constraint in createTable, so one article id can
         * appear in several rows that differ only in _id.
         */
        public final static Property ArticleId = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property ArticleTitle = new Property(2, String.class, "articleTitle", false, "ARTICLE_TITLE");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
    };


    public NewsModelDao(DaoConfig config) {
        super(config);
    }
    
    public NewsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" TEXT," + // 1: articleId
                "\"ARTICLE_TITLE\" TEXT," + // 2: articleTitle
                "\"PIC_URL\" TEXT);"); // 3: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewsModel entity) {
        // Clearing first makes every null field below come out as NULL instead of a value left
        // bound from an earlier entity.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so SQLite assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }
 
        String articleTitle = entity.getArticleTitle();
        if (articleTitle != null) {
            stmt.bindString(3, articleTitle);
        }
 
        // Bind indices are ordinal plus one: picUrl, ordinal 3, goes to index 4.
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsModel readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields come from columns 0 to 3. When this entity's columns do not
        // start at column 0 of the cursor, every index shifts by the offset.
        NewsModel entity = new NewsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // articleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // articleTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // picUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticleTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Writes the row id SQLite returned into the entity, so an entity inserted with a null id now
     * carries its generated key.
     */
    @Override
    protected Long updateKeyAfterInsert(NewsModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsModel entity) {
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
