package com.zalvilix.petro.reqmodels;

/**
 * Request body for changing or resetting a password. type "1" resets with an SMS code,
 * "2" changes with the old password, "3" resets after face verification (verifiedId).
 * Passwords are sent MD5-hashed by the callers.
 */
public class RequestChangePwdModel {

    private String id;             // 用户id
    private String type;
    private String phone;
    private String code;           // 验证码
    private String identity;       // 身份证号
    private String password;       // 旧密码
    private String newPassword;
    private String verifiedId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getVerifiedId() {
        return verifiedId;
    }

    public void setVerifiedId(String verifiedId) {
        this.verifiedId = verifiedId;
    }
}
