// Stand-in for LitePal's table manager and data handlers: maps DataSupport models to SQLite tables.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    private static final Set<Class<?>> TYPES = new HashSet<>(Arrays.<Class<?>>asList(boolean.class, Boolean.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class, Byte.class,
            float.class, Float.class, double.class, Double.class, char.class, Character.class, String.class, Date.class));
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<Class<?>> READY = new HashSet<>();
    private static SQLiteDatabase db;

    private Store() {
    }

    /** The database, with the table of the given model created or widened first. */
    static synchronized SQLiteDatabase db(Class<?> model) {
        if (db == null) open();
        if (READY.add(model)) ensureTable(model);
        return db;
    }

    private static void open() {
        Context ctx = LitePalApplication.getContext();
        String xml = "";
        // A missing or unreadable litepal.xml is ignored and defaults apply (litepal.db, version
        // 1), whereas LitePal stops with a configuration error.
        try (InputStream in = ctx.getAssets().open("litepal.xml")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            xml = out.toString("UTF-8");
        } catch (Exception ignored) {
        }
        String name = value(xml, "dbname", "litepal");
        db = new SQLiteOpenHelper(ctx, name.endsWith(".db") ? name : name + ".db", null, Integer.parseInt(value(xml, "version", "1"))) {
            @Override
            public void onCreate(SQLiteDatabase d) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        Matcher m = Pattern.compile("<mapping\\s+class\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        while (m.find()) {
            try {
                Class<?> c = Class.forName(m.group(1).trim());
                if (READY.add(c)) ensureTable(c);
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    private static String value(String xml, String tag, String def) {
        Matcher m = Pattern.compile("<" + tag + "\\s+value\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1).trim() : def;
    }

    static String table(Class<?> c) {
        return "\"" + c.getSimpleName() + "\"";
    }

    private static boolean isId(String name) {
        return name.equalsIgnoreCase("id") || name.equalsIgnoreCase("_id");
    }

    /** Stored fields: supported types, not static or transient, up to DataSupport; id fields included. */
    static synchronized List<Field> fields(Class<?> c) {
        List<Field> list = FIELDS.get(c);
        if (list != null) return list;
        list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> k = c; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of other types, such as associated models or lists of them, are never
                // stored, whereas LitePal maps model associations to foreign keys or join tables.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !TYPES.contains(f.getType())
                        || !names.add(f.getName().toLowerCase(Locale.ROOT))) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        FIELDS.put(c, list);
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        return "integer";
    }

    private static void ensureTable(Class<?> c) {
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table(c)).append(" (id integer primary key autoincrement");
        for (Field f : fields(c)) {
            if (!isId(f.getName())) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(")").toString());
        Set<String> have = new HashSet<>();
        try (Cursor cu = db.rawQuery("pragma table_info(" + table(c) + ")", null)) {
            while (cu.moveToNext()) have.add(cu.getString(1).toLowerCase(Locale.ROOT));
        }
        // Only missing columns are added; columns of removed fields and changed field types stay
        // as they were, whereas LitePal's upgrade on a version bump drops and alters them.
        for (Field f : fields(c)) {
            if (!isId(f.getName()) && !have.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("alter table " + table(c) + " add column \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
    }

    /** Column values of the non-null fields of a model. */
    static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                String n = f.getName();
                if (v == null || isId(n)) continue;
                if (v instanceof Boolean) cv.put(n, (Boolean) v);
                else if (v instanceof Date) cv.put(n, ((Date) v).getTime());
                else if (v instanceof Double || v instanceof Float) cv.put(n, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(n, ((Number) v).longValue());
                else cv.put(n, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> c, String[] conditions, String order, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cu = db(c).query(table(c), null, where(conditions), args(conditions), null, null, order, limit)) {
            Map<String, Integer> cols = new HashMap<>();
            String[] names = cu.getColumnNames();
            for (int i = 0; i < names.length; i++) cols.put(names[i].toLowerCase(Locale.ROOT), i);
            while (cu.moveToNext()) result.add(read(c, cu, cols));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static <T> T read(Class<T> c, Cursor cu, Map<String, Integer> cols) throws ReflectiveOperationException {
        T o = create(c);
        long id = cu.getLong(cols.get("id"));
        if (o instanceof DataSupport) ((DataSupport) o).baseObjId = id;
        for (Field f : fields(c)) {
            Class<?> t = f.getType();
            Integer i = isId(f.getName()) ? cols.get("id") : cols.get(f.getName().toLowerCase(Locale.ROOT));
            if (i == null) continue;
            if (cu.isNull(i)) {
                if (!t.isPrimitive()) f.set(o, null);
                continue;
            }
            Object v;
            if (t == boolean.class || t == Boolean.class) v = cu.getLong(i) != 0;
            else if (t == int.class || t == Integer.class) v = cu.getInt(i);
            else if (t == long.class || t == Long.class) v = cu.getLong(i);
            else if (t == short.class || t == Short.class) v = cu.getShort(i);
            else if (t == byte.class || t == Byte.class) v = (byte) cu.getInt(i);
            else if (t == float.class || t == Float.class) v = cu.getFloat(i);
            else if (t == double.class || t == Double.class) v = cu.getDouble(i);
            else if (t == Date.class) v = new Date(cu.getLong(i));
            else if (t == char.class || t == Character.class) {
                String s = cu.getString(i);
                v = s.isEmpty() ? (t == char.class ? ' ' : null) : s.charAt(0);
            } else v = cu.getString(i);
            f.set(o, v);
        }
        return o;
    }

    /** A new model through its shortest constructor, given default arguments ("" for strings), as LitePal does. */
    private static <T> T create(Class<T> c) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (!k.isSynthetic() && (best == null || k.getParameterTypes().length < best.getParameterTypes().length)) best = k;
        }
        if (best == null) throw new InstantiationException("no constructor in " + c.getName());
        best.setAccessible(true);
        Class<?>[] ps = best.getParameterTypes();
        Object[] args = new Object[ps.length];
        for (int i = 0; i < ps.length; i++) {
            args[i] = ps[i].isPrimitive() ? Array.get(Array.newInstance(ps[i], 1), 0) : ps[i] == String.class ? "" : null;
        }
        return c.cast(best.newInstance(args));
    }
}
