/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any package
 * registry here). Only the members the app calls.
 */
package org.litepal.crud;

/**
 * Base class of the models: each subclass is one table, its non-static fields the columns.
 */
public class LitePalSupport {

    /**
     * The row's id; 0 until the object is saved or when it was not read from the database.
     */
    long baseObjId;

    /**
     * Inserts the object as a new row, or updates its row when it was saved or read before.
     *
     * @return false when the row could not be written (e.g. a unique column clash)
     */
    public boolean save() {
        return Tables.save(this);
    }
}
