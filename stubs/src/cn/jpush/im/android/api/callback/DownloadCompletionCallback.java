/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.callback.DownloadCompletionCallback
 * (JMessage is not served by any package registry here).
 */
package cn.jpush.im.android.api.callback;

import java.io.File;

/**
 * Answer of a media download: code 0 and the file, or an error code.
 */
public abstract class DownloadCompletionCallback {

    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
