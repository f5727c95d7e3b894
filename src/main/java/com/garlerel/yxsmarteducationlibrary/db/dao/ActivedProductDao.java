/*
 * Maps ActivedProduct objects to the ACTIVED_PRODUCT SQLite table through greenDAO's AbstractDao,
 * keyed by the text column PRODUCT_ID. One column order runs through Properties, the CREATE TABLE
 * text, bindValues and both readEntity methods: the property with ordinal n is table column n,
 * bind parameter n + 1 and cursor column offset + n. An added or reordered column must change all
 * of them together, or values land in the wrong fields.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACTIVED_PRODUCT".
*/
public class ActivedProductDao extends AbstractDao<ActivedProduct, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ACTIVED_PRODUCT";

    /**
     * Properties of entity ActivedProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * boxed Integer type lets the column hold null.
         */
        public final static Property VersionFlag = new Property(0, Integer.class, "versionFlag", false, "VERSION_FLAG");
        public final static Property DueFlag = new Property(1, Integer.class, "dueFlag", false, "DUE_FLAG");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property TargetData = new Property(3, String.class, "targetData", false, "TARGET_DATA");
        public final static Property PhotoUuid = new Property(4, String.class, "photoUuid", false, "PHOTO_UUID");
        public final static Property FreeFlag = new Property(5, Integer.class, "freeFlag", false, "FREE_FLAG");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        public final static Property ProductName = new Property(9, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ShortName = new Property(10, String.class, "shortName", false, "SHORT_NAME");
        /**
         * The only key property and the last column, matching this DAO's String key type.
         */
        public final static Property ProductId = new Property(11, String.class, "productId", true, "PRODUCT_ID");
    };


    public ActivedProductDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session; the other constructor takes the config alone.
     */
    public ActivedProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call leave an existing table alone instead of raising an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRODUCT_ID is NOT NULL. A TEXT primary key is no alias for SQLite's rowid, so the
        // database never generates it and productId must be set before insert.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVED_PRODUCT\" (" + //
                "\"VERSION_FLAG\" INTEGER," + // 0: versionFlag
                "\"DUE_FLAG\" INTEGER," + // 1: dueFlag
                "\"STATE\" INTEGER," + // 2: state
                "\"TARGET_DATA\" TEXT," + // 3: targetData
                "\"PHOTO_UUID\" TEXT," + // 4: photoUuid
                "\"FREE_FLAG\" INTEGER," + // 5: freeFlag
                "\"DOWNLOAD_URL\" TEXT," + // 6: downloadUrl
                "\"VERSION\" TEXT," + // 7: version
                "\"DESCRIPTION\" TEXT," + // 8: description
                "\"PRODUCT_NAME\" TEXT," + // 9: productName
                "\"SHORT_NAME\" TEXT," + // 10: shortName
                "\"PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL);"); // 11: productId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVED_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ActivedProduct entity) {
        // The statement is reused across rows and null fields are skipped below, so clearing first
        // turns each skipped field into SQL NULL instead of leaving the previous row's value
        // bound.
        stmt.clearBindings();
 
        Integer versionFlag = entity.getVersionFlag();
        if (versionFlag != null) {
            // SQLite bind indexes are 1-based, one past the property ordinal.
            stmt.bindLong(1, versionFlag);
        }
 
        Integer dueFlag = entity.getDueFlag();
        if (dueFlag != null) {
            stmt.bindLong(2, dueFlag);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        String targetData = entity.getTargetData();
        if (targetData != null) {
            stmt.bindString(4, targetData);
        }
 
        String photoUuid = entity.getPhotoUuid();
        if (photoUuid != null) {
            stmt.bindString(5, photoUuid);
        }
 
        Integer freeFlag = entity.getFreeFlag();
        if (freeFlag != null) {
            stmt.bindLong(6, freeFlag);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(10, productName);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(11, shortName);
        }
 
        String productId = entity.getProductId();
        // A null productId stays unbound, so the NOT NULL key makes the insert fail.
        if (productId != null) {
            stmt.bindString(12, productId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the key sits 11 past it.
        return cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }    

    @Override
    public ActivedProduct readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 11; each isNull check turns SQL NULL into a null field
        // rather than a value read by getInt or getString.
        ActivedProduct entity = new ActivedProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // versionFlag
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // dueFlag
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetData
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoUuid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // freeFlag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shortName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // productId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivedProduct entity, int offset) {
        // Fills an object the caller already holds, in the same column order, as greenDAO's
        // refresh does.
        entity.setVersionFlag(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setDueFlag(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTargetData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFreeFlag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDownloadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShortName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProductId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected String updateKeyAfterInsert(ActivedProduct entity, long rowId) {
        // rowId is ignored because the key is the productId the entity already carries.
        return entity.getProductId();
    }
    
    @Override
    public String getKey(ActivedProduct entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
