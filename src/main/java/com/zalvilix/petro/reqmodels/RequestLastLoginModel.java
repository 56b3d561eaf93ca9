package com.zalvilix.petro.reqmodels;

/**
 * Reports the member's last login.
 */
public class RequestLastLoginModel {

    private String id;    // 用户id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
