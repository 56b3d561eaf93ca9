package com.zalvilix.petro.reqmodels;

/**
 * Loads one training plan's drill by plan id.
 */
public class RequestEmergencyDrillByIdModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
