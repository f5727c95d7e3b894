// Stand-in for LitePal 1.x DataSupport: base of the models, with the static queries and instance saves the app uses.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataSupport {
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();
    long baseObjId;

    public static synchronized ClusterQuery where(String... conditions) {
        ClusterQuery q = new ClusterQuery();
        q.conditions = conditions;
        return q;
    }

    public static synchronized int count(Class<?> modelClass) {
        return new ClusterQuery().count(modelClass);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = Store.query(modelClass, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return Store.query(modelClass, null, "id", null);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return Store.db(modelClass).delete(Store.table(modelClass), Store.where(conditions), Store.args(conditions));
    }

    /**
     * These async deletes return nothing, so no completion listener can be attached, unlike
     * LitePal's async methods, which return an executor taking one.
     */
    public static void deleteAsync(final Class<?> modelClass, final long id) {
        ASYNC.execute(() -> deleteAll(modelClass, "id = ?", String.valueOf(id)));
    }

    public static void deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        ASYNC.execute(() -> deleteAll(modelClass, conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Store.db(modelClass).update(Store.table(modelClass), values, Store.where(conditions), Store.args(conditions));
    }

    /** Saves every model in one transaction: new ones are inserted, saved ones updated. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = Store.db(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : collection) model.saveThrows();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts this model, or updates its row when it was saved or loaded before. False on failure. */
    public synchronized boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    synchronized void saveThrows() {
        SQLiteDatabase db = Store.db(getClass());
        ContentValues values = Store.values(this);
        if (baseObjId > 0 && (values.size() == 0
                || db.update(Store.table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0)) return;
        if (values.size() == 0) values.putNull("id");
        long id = db.insertOrThrow(Store.table(getClass()), null, values);
        baseObjId = id;
        try {
            for (Field f : Store.fields(getClass())) {
                if (!f.getName().equalsIgnoreCase("id") && !f.getName().equalsIgnoreCase("_id")) continue;
                Class<?> t = f.getType();
                if (t == long.class || t == Long.class) f.set(this, id);
                else if (t == int.class || t == Integer.class) f.set(this, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Updates every row matching the conditions with this model's values, or inserts it when none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null) return save();
        List<?> rows = Store.query(getClass(), conditions, null, null);
        if (rows.isEmpty()) return save();
        // No transaction wraps these updates, unlike LitePal's saveOrUpdate, so a failure partway
        // leaves the earlier matching rows already changed.
        try {
            for (Object row : rows) {
                baseObjId = ((DataSupport) row).baseObjId;
                saveThrows();
            }
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes this model's row; returns the number of rows deleted. */
    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int n = Store.db(getClass()).delete(Store.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }
}
