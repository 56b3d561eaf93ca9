/*
 * Holds one profile update: id picks the member and the other four fields carry the new values,
 * each a plain string set and read back unchanged.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Updates the member's profile. Fields not set stay null and are not sent.
 */
public class RequestUpdateUserInfoModel {

    private String id;           // 用户id
    private String headPhoto;    // 头像地址
    private String nickname;
    /**
     * sex and status are strings, so their allowed values are not enforced here; the caller must
     * pass values the server accepts.
     */
    private String sex;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
