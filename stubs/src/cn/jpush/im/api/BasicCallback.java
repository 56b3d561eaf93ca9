/*
 * Stand-in for the JMessage SDK's cn.jpush.im.api.BasicCallback (JMessage is not served by any
 * package registry here).
 */
package cn.jpush.im.api;

/**
 * Answer of an IM call, given on the main thread: code 0 and "Success", or an error code and text.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
