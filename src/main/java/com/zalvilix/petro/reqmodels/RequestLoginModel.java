package com.zalvilix.petro.reqmodels;

/**
 * Login request. type is 1 for SMS code login (code set) and 2 for password login
 * (password set, MD5-hashed by the caller).
 */
public class RequestLoginModel {

    private int type;
    private String phone;
    private String code;
    private String password;

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
