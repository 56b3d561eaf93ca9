package com.zalvilix.petro.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    /**
     * A null message is logged as "null" (android.util.Log rejects null).
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
