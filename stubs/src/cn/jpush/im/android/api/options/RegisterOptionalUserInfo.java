/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.options.RegisterOptionalUserInfo
 * (JMessage is not served by any package registry here). Only the nickname, which the app sets.
 */
package cn.jpush.im.android.api.options;

/**
 * Optional profile fields given at registration.
 */
public class RegisterOptionalUserInfo {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
