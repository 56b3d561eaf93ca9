package com.zalvilix.petro.reqmodels;

/**
 * Loads one emergency event by id.
 */
public class RequestEmergencyEventDetailModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
