package com.zalvilix.petro.reqmodels;

/**
 * Loads one emergency notice by id.
 */
public class RequestEmergencyNoticeDetailModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
