/*
 * Exposes the name "page" through a single static String field.
 */
package com.quick.jsbridge.constants;

public class PageKeys {
    public static String name = "page";
}
