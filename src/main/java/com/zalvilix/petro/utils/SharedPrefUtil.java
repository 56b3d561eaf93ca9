/*
 * Reads and writes simple values in one private preferences file named "config", which every
 * caller shares through a static cache. Writes use apply(), so a change is visible to later reads
 * at once while the disk write happens afterwards.
 */
package com.zalvilix.petro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP
 */
public class SharedPrefUtil {

    private static SharedPreferences mSp;

    /**
     * The first context passed creates the cache, and later calls ignore their context. Each
     * getter returns defValue when the key is absent.
     */
    private static SharedPreferences getSharedPref(Context context) {
        if (mSp == null) {
            mSp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return mSp;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSharedPref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPref(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSharedPref(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPref(context).getString(key, defValue);
    }

    public static void removeString(Context context, String key) {
        getSharedPref(context).edit().remove(key).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getSharedPref(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSharedPref(context).getInt(key, defValue);
    }

}
