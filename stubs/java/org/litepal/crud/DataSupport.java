// Stand-in for LitePal's DataSupport (org.litepal.android:core, 1.x API). A model's table is named
// after its class and has one column per field of a plain type (found by reflection), plus "id".
// Values always go in as parameters; the where clauses are the callers' own.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public synchronized boolean save() {
        Class<?> c = getClass();
        SQLiteDatabase db = table(c);
        ContentValues values = new ContentValues();
        for (Field f : fields(c)) {
            try {
                put(values, f.getName().toLowerCase(), f.get(this));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        if (isSaved()) {
            return db.update(name(c), values, "id = ?", new String[]{"" + baseObjId}) > 0;
        }
        baseObjId = db.insert(name(c), null, values);
        setId(this, baseObjId);
        return baseObjId > 0;
    }

    /**
     * Writes this object's fields over the stored row with the given id.
     */
    public synchronized int update(long id) {
        Class<?> c = getClass();
        ContentValues values = new ContentValues();
        for (Field f : fields(c)) {
            try {
                put(values, f.getName().toLowerCase(), f.get(this));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return table(c).update(name(c), values, "id = ?", new String[]{"" + id});
    }

    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = table(getClass()).delete(name(getClass()), "id = ?", new String[]{"" + baseObjId});
        baseObjId = 0;
        return rows;
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery().select(columns);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) return query(modelClass, null, null, null);
        List<T> all = new ArrayList<>();
        for (long id : ids) all.addAll(query(modelClass, null, new String[]{"id = ?", "" + id}, null));
        return all;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(name(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return table(modelClass).update(name(modelClass), values, clause(conditions), args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        for (T t : collection) t.save();
    }

    static <T> List<T> query(Class<T> c, String[] columns, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<>();
        String[] cols = null;
        if (columns != null) {
            cols = Arrays.copyOf(columns, columns.length + 1);
            cols[columns.length] = "id";
        }
        try (Cursor cursor = table(c).query(name(c), cols, clause(conditions), args(conditions), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T t = c.newInstance();
                for (Field f : fields(c)) {
                    int i = cursor.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0 && !cursor.isNull(i)) f.set(t, read(cursor, i, f.getType()));
                }
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                ((DataSupport) t).baseObjId = id;
                setId(t, id);
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static String name(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == java.util.Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static void setId(Object o, long id) {
        for (Class<?> k = o.getClass(); k != null && k != DataSupport.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == int.class || f.getType() == Integer.class) f.set(o, (int) id);
                else if (f.getType() == long.class || f.getType() == Long.class) f.set(o, id);
                else if (f.getType() == String.class) f.set(o, "" + id);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void put(ContentValues v, String col, Object o) {
        if (o == null) v.putNull(col);
        else if (o instanceof Boolean) v.put(col, (Boolean) o ? 1 : 0);
        else if (o instanceof java.util.Date) v.put(col, ((java.util.Date) o).getTime());
        else if (o instanceof Float || o instanceof Double) v.put(col, ((Number) o).doubleValue());
        else if (o instanceof Number) v.put(col, ((Number) o).longValue());
        else v.put(col, o.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == java.util.Date.class) return new java.util.Date(c.getLong(i));
        String s = c.getString(i);
        return s.isEmpty() ? null : s.charAt(0);
    }

    private static synchronized SQLiteDatabase table(Class<?> c) {
        SQLiteDatabase db = Connector.getDatabase();
        if (Connector.tables.add(c)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name(c) + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) sql.append(", \"").append(f.getName().toLowerCase()).append("\" ").append(sqlType(f.getType()));
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
