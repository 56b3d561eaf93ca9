/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.event.LoginStateChangeEvent (JMessage
 * is not served by any package registry here). Only the reason the app handles.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * The logged-in user lost the session, e.g. user_logout: the account logged in on another device.
 */
public class LoginStateChangeEvent {

    public enum Reason {
        user_logout
    }

    private final UserInfo myInfo;
    private final Reason reason;

    public LoginStateChangeEvent(UserInfo myInfo, Reason reason) {
        this.myInfo = myInfo;
        this.reason = reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }

    public Reason getReason() {
        return reason;
    }
}
