package com.zalvilix.petro.reqmodels;

/**
 * Saves the member's own apps: appServeId is the menu ids joined with commas, e.g. "3,7".
 */
public class RequestUpdateMyAppModel {

    private String memberId;
    private String appServeId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAppServeId() {
        return appServeId;
    }

    public void setAppServeId(String appServeId) {
        this.appServeId = appServeId;
    }
}
