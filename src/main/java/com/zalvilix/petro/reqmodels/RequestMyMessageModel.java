package com.zalvilix.petro.reqmodels;

/**
 * Queries the member's messages; no paging.
 */
public class RequestMyMessageModel {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
