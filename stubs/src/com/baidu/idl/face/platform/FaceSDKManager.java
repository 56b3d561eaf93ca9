// Stand-in for the Baidu Face (liveness) SDK (not served by any registry here).
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.listener.IInitCallback;

/**
 * Holds the face configuration. The SDK is licence-checked and no licence is available here:
 * initialize always refuses the licence, reporting initFailure on the main thread.
 */
public class FaceSDKManager {

    private static final int LICENSE_REFUSED = -1;
    private static final String LICENSE_REFUSED_MESSAGE = "face licence refused: no licence is available";

    private static FaceSDKManager instance;

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    /**
     * Drops the manager and its configuration.
     */
    public static synchronized void release() {
        instance = null;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.initFailure(LICENSE_REFUSED, LICENSE_REFUSED_MESSAGE));
    }
}
