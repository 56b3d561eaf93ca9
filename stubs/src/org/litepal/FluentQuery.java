/*
 * Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served by any package registry
 * here). Only the members the app calls.
 */
package org.litepal;

import java.util.List;

import org.litepal.crud.Tables;

/**
 * A query built by {@link LitePal#where(String...)}.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Rows of the model's table that match the conditions.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return Tables.query(modelClass, conditions, "");
    }
}
