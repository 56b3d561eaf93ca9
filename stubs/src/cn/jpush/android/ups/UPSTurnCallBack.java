/*
 * Stand-in for the JPush SDK's cn.jpush.android.ups.UPSTurnCallBack (JPush is not served by any
 * package registry here).
 */
package cn.jpush.android.ups;

/**
 * Answer to JPushUPSManager.turnOnPush / turnOffPush.
 */
public interface UPSTurnCallBack {

    void onResult(TokenResult tokenResult);
}
