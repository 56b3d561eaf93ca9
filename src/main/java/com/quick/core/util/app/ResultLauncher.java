package com.quick.core.util.app;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a page the result another screen sent back with
 * {@link com.quick.core.util.result.ResultSender}. The callback runs later on the main thread.
 */
public class ResultLauncher {

    private static String lastResult;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onResult(String filePath);
    }

    /** Stores the result a screen sent; the next requestResult delivers it. */
    public static void putResult(String result) {
        lastResult = result;
    }

    /** Delivers the last sent result once, on the main thread, and clears it. */
    public void requestResult(final ResultCallback callback) {
        final String result = lastResult;
        lastResult = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
