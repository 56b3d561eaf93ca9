/*
 * Mutable request bean for a phone change. Each verification path fills only the fields it uses
 * and sends the bean; the fields it leaves out stay null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Request body for changing the member's phone. type "1" after an SMS check of the old
 * phone, "3" after face verification (verifiedId).
 */
public class RequestEditPhoneModel {

    private String id;            // 用户id
    /**
     * type travels as text, "1" or "3", not as a number.
     */
    private String type;
    private String phone;         // 新手机号
    private String code;          // 验证码
    private String name;
    private String identity;
    /**
     * verifiedId is the value from VerifyIdentityResponseModel.ResultBean.getVerifiedId and goes
     * with type "3". Leave it null for the SMS path.
     */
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

    public String getVerifiedId() {
        return verifiedId;
    }

    public void setVerifiedId(String verifiedId) {
        this.verifiedId = verifiedId;
    }
}
