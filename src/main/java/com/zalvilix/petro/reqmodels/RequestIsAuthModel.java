package com.zalvilix.petro.reqmodels;

/**
 * Asks whether the member with this id is enterprise-authenticated.
 */
public class RequestIsAuthModel {

    private String id;    // 用户id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
