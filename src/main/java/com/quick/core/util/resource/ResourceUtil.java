package com.quick.core.util.resource;

import app.core.res.R;

/**
 * Looks up resource ids by resource name. An unknown name gives 0.
 */
public class ResourceUtil {

    public static int getDrawableId(String name) {
        return getId(R.drawable.class, name);
    }

    public static int getColorId(String name) {
        return getId(R.color.class, name);
    }

    private static int getId(Class<?> type, String name) {
        try {
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
