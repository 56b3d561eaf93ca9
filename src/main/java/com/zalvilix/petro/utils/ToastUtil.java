/*
 * Shows centered toasts from any thread. Calls made off the main thread are posted to a
 * main-looper Handler, so the Toast is always built and shown on the main thread.
 */
package com.zalvilix.petro.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zalvilix.petro.app.MyApplication;

/**
 * 吐司工具类
 */
public class ToastUtil {

    /**
     * Holds only the latest toast, so a new message cancels the one on screen instead of queueing
     * behind it.
     */
    private static Toast toast;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 吐司
     */
    public static void showToast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String str) {
        showToast(str, Toast.LENGTH_LONG);
    }

    private static void showToast(final String text, final int duration) {
        // 如果是主线程调用的，就直接调用 show ()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text, duration);
        } else {
            // 如果是异步线程调用的，就转移会主线程再调用 show ()
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
        }
    }

    private static void show(String text, int duration) {
        // 字符串为 null 或者没有内容就不处理
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so callers need no Activity to show a message.
        toast = Toast.makeText(MyApplication.getAppContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }
}
