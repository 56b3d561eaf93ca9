/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.model.UserInfo (JMessage is not served
 * by any package registry here).
 */
package cn.jpush.im.android.api.model;

/**
 * An IM user's profile.
 */
public class UserInfo {

    /**
     * Profile fields that JMessageClient.updateMyInfo can change.
     */
    public enum Field {
        nickname
    }

    private final String userName;
    private String nickname;

    UserInfo(String userName, String nickname) {
        this.userName = userName;
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Changes this copy only; JMessageClient.updateMyInfo sends it to the server.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    UserInfo copy() {
        return new UserInfo(userName, nickname);
    }
}
