/*
 * Exposes the name "navigator" through a single static String field.
 */
package com.quick.jsbridge.constants;

public class NavigatorKeys {
    public static String name = "navigator";
}
