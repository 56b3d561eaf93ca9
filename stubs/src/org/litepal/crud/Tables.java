/*
 * Part of the stand-in for LitePal (LitePal is not served by any package registry here): the
 * SQLite work behind LitePal and LitePalSupport. Not an API of LitePal itself.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.annotation.Column;

/**
 * One table per model class, named after the class, with an "id" key and a column per non-static,
 * non-transient field of type String, int, long, boolean, double or float (or their boxes).
 * Booleans are stored as 0/1. Tables are created when a class is first used.
 */
public final class Tables {

    /**
     * Maps model classes onto one SQLite file with a fixed name; LitePal instead takes the name
     * and a version from litepal.xml and upgrades the tables when that version rises, which
     * nothing here does.
     */
    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

    private Tables() {
    }

    public static synchronized void init(Context ctx) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String tail) {
        String where = where(conditions);
        String sql = "SELECT * FROM " + table(modelClass) + (where != null ? " WHERE " + where : "") + tail;
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db(modelClass).rawQuery(sql, args(conditions))) {
            List<Field> fields = fields(modelClass);
            int idIndex = cursor.getColumnIndexOrThrow("id");
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                ((LitePalSupport) row).baseObjId = cursor.getLong(idIndex);
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(row, read(cursor, i, field.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return rows;
    }

    public static synchronized int delete(Class<?> modelClass, String[] conditions) {
        return db(modelClass).delete(table(modelClass), where(conditions), args(conditions));
    }

    static synchronized boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = db(modelClass);
        try {
            if (model.baseObjId > 0) {
                // A saved object writes all its fields back, nulls included (no row left: no change).
                db.update(table(modelClass), values(model, true), "id = ?",
                        new String[]{String.valueOf(model.baseObjId)});
                return true;
            }
            // A new object leaves null fields out, so the column defaults apply.
            long id = db.insertOrThrow(table(modelClass), "id", values(model, false));
            model.baseObjId = id;
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public static synchronized boolean saveAll(Collection<? extends LitePalSupport> models) {
        List<LitePalSupport> inserted = new ArrayList<>();
        boolean ok = true;
        SQLiteDatabase db = null;
        try {
            for (LitePalSupport model : models) {
                if (db == null) {
                    db = db(model.getClass());
                    db.beginTransaction();
                }
                boolean isNew = model.baseObjId <= 0;
                if (!save(model)) {
                    ok = false;
                    break;
                }
                if (isNew) {
                    inserted.add(model);
                }
            }
            if (ok && db != null) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        if (!ok) {
            // The rows were rolled back, so the objects count as unsaved again.
            for (LitePalSupport model : inserted) {
                model.baseObjId = 0;
            }
        }
        return ok;
    }

    private static SQLiteDatabase db(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            created.clear();
        }
        if (!created.contains(modelClass)) {
            database.execSQL(createSql(modelClass));
            created.add(modelClass);
        }
        return database;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String createSql(Class<?> modelClass) {
        // Because of IF NOT EXISTS, an existing table keeps its old columns, so a field added to a
        // model later has no column: reads skip it, and inserts that set it and every update of a
        // saved object fail, so save returns false.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(table(modelClass)).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
            if (column != null && !column.defaultValue().isEmpty()) {
                sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(column.defaultValue()));
            }
        }
        return sql.append(')').toString();
    }

    /**
     * The column fields of a model class, its superclasses' first (up to LitePalSupport).
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = fieldsByClass.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
                List<Field> own = new ArrayList<>();
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields of other types, such as java.util.Date, are skipped silently and
                    // never stored or read, whereas LitePal also maps Date fields.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    own.add(field);
                }
                fields.addAll(0, own);
            }
            fieldsByClass.put(modelClass, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues values(LitePalSupport model, boolean withNulls) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    if (withNulls) {
                        values.putNull(name);
                    }
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }
}
