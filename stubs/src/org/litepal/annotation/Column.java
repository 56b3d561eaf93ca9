/*
 * Stand-in for LitePal's org.litepal.annotation.Column (LitePal is not served by any package
 * registry here). Only the attributes the app's models use.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a model field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * Adds a UNIQUE constraint to the column.
     */
    boolean unique() default false;

    /**
     * The column's DEFAULT, used when a row is inserted with the field null. Empty means none.
     */
    String defaultValue() default "";
}
