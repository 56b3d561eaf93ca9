package com.zalvilix.petro.reqmodels;

/**
 * Checks an SMS code sent to a phone.
 */
public class RequestCheckCodeModel {

    private String phone;
    private String code;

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
}
