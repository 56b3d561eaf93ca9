/*
 * Exposes the name "ui" through a single static String field.
 */
package com.quick.jsbridge.constants;

public class UiKeys {
    public static String name = "ui";
}
