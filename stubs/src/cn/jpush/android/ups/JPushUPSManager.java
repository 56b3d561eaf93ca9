/*
 * Stand-in for the JPush SDK's cn.jpush.android.ups.JPushUPSManager (JPush is not served by any
 * package registry here). Turning push off or on stops or resumes JPushInterface's push.
 */
package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

/**
 * Push on/off switch; the callback is answered on the main thread.
 */
public class JPushUPSManager {

    public static void turnOnPush(Context context, UPSTurnCallBack callBack) {
        JPushInterface.resumePush(context);
        answer(context, callBack);
    }

    public static void turnOffPush(Context context, UPSTurnCallBack callBack) {
        JPushInterface.stopPush(context);
        answer(context, callBack);
    }

    private static void answer(Context context, UPSTurnCallBack callBack) {
        if (callBack != null) {
            TokenResult result = new TokenResult(JPushInterface.getRegistrationID(context), 0);
            new Handler(Looper.getMainLooper()).post(() -> callBack.onResult(result));
        }
    }
}
