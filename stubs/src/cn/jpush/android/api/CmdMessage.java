/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CmdMessage (JPush is not served by any
 * package registry here).
 */
package cn.jpush.android.api;

import android.os.Bundle;

/**
 * The result of an SDK command as handed to JPushMessageReceiver.onCommandResult.
 */
public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "', extra=" + extra + "}";
    }
}
