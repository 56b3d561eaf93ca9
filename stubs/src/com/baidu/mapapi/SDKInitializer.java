// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context (used to load marker icons) and the chosen coordinate type.
 */
public class SDKInitializer {

    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /**
     * The context given to initialize, or null before it; used by the stand-in's own classes.
     */
    public static Context getContext() {
        return context;
    }
}
