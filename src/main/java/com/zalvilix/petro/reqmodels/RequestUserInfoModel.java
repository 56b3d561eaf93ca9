package com.zalvilix.petro.reqmodels;

/**
 * Queries the member's info by id.
 */
public class RequestUserInfoModel {

    private String id;    // 用户id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
