package com.zalvilix.petro.reqmodels;

/**
 * Queries the member's own apps (menus).
 */
public class RequestMyAppModel {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
