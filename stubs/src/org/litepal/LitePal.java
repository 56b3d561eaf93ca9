/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal is not served by any package registry here):
 * a small ORM over Android's SQLite with the calls the app makes. Tables are made from the model
 * classes on first use in the app's database "litepal.db"; no litepal.xml is read.
 */
package org.litepal;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Tables;

/**
 * Entry point. Conditions are a where clause with '?' placeholders followed by its values, e.g.
 * {@code where("name = ?", name)}; the values are bound as parameters.
 */
public class LitePal {

    private LitePal() {
    }

    /**
     * Must be called once (from the Application) before any other call.
     */
    public static void initialize(Context context) {
        Tables.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * The row with the lowest id, or null when the table is empty.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = Tables.query(modelClass, null, " ORDER BY id LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Every row, in id order.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.query(modelClass, null, " ORDER BY id");
    }

    /**
     * Deletes the matching rows, or all rows when no conditions are given.
     *
     * @return the number of rows deleted
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.delete(modelClass, conditions);
    }

    /**
     * Saves every object in one transaction; when one fails, none is kept.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return Tables.saveAll(collection);
    }
}
