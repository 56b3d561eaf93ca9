/*
 * Holds the fields of one registration request; a caller fills it through the setters, and the
 * object itself does no checking, hashing or formatting of any value.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Registration request, sent after face verification (verifiedId, faceUrl). The password is
 * MD5-hashed by the caller.
 */
public class RequestRegisterModel {

    private String name;
    /**
     * identity and code are held exactly as entered, so checks of the ID number format or the code
     * length fall to the caller.
     */
    private String identity;      // 身份证号
    private String phone;
    private String code;          // 验证码
    private String password;
    /**
     * Left unset, verifiedId and faceUrl stay null; nothing in this class makes them required.
     */
    private String verifiedId;
    private String faceUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifiedId() {
        return verifiedId;
    }

    public void setVerifiedId(String verifiedId) {
        this.verifiedId = verifiedId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
