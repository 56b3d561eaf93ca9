package com.zalvilix.petro.reqmodels;

/**
 * Asks the server to send an SMS code to phone. type is a number (0 login, 1 register,
 * 2 new phone, 3 password reset); it is an Integer so that a caller that never sets it
 * sends no type at all.
 */
public class RequestVerifyCodeModel {

    private String phone;
    private Integer type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
