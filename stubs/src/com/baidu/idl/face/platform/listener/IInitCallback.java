// Stand-in for the Baidu Face (liveness) SDK (not served by any registry here).
package com.baidu.idl.face.platform.listener;

/**
 * Result of FaceSDKManager.initialize.
 */
public interface IInitCallback {

    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
