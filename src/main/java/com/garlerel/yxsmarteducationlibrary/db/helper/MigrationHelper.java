/*
 * Works through the given DAO classes in order against the passed database. getColumns reads a
 * table's live columns, and createTable calls the DAO's static createTable through reflection.
 * getInstance lazily builds one shared instance.
 */
package com.garlerel.yxsmarteducationlibrary.db.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级时按DAO迁移表：旧表改名为临时表，按DAO重建，再把两边都有的列拷回；
 * 新增的非空基本类型列补0。
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    protected MigrationHelper() {
    }

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String temp = "\"" + config.tablename + "_TEMP\"";
            List<String> oldColumns = getColumns(db, config.tablename);
            if (oldColumns.isEmpty()) {
                createTable(db, daoClass);
                continue;
            }
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // Old columns with no matching property are never listed, so their data is lost when
            // the temp table is dropped.
            for (Property property : config.properties) {
                boolean old = oldColumns.contains(property.columnName);
                // Example: old columns _id and NAME, with properties _id (Long), NAME, AGE (int)
                // and NOTE (String), give columns "_id","NAME","AGE" and values "_id","NAME",0;
                // NOTE is skipped and gets NULL or its default.
                if (!old && !property.type.isPrimitive()) {
                    continue;
                }
                String sep = columns.length() == 0 ? "" : ",";
                columns.append(sep).append('"').append(property.columnName).append('"');
                values.append(sep).append(old ? "\"" + property.columnName + "\"" : "0");
            }
            // Clears any temp table left by an earlier run so the rename does not fail.
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            db.execSQL("ALTER TABLE " + table + " RENAME TO " + temp);
            createTable(db, daoClass);
            db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + values + " FROM " + temp);
            db.execSQL("DROP TABLE " + temp);
        }
    }

    private static List<String> getColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void createTable(SQLiteDatabase db, Class<?> daoClass) {
        try {
            daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            // Any reflection failure, such as a DAO without a public static
            // createTable(SQLiteDatabase, boolean), stops the migration at that table.
            throw new IllegalStateException("createTable failed for " + daoClass.getName(), e);
        }
    }
}
