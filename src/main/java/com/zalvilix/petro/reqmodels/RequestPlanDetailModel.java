package com.zalvilix.petro.reqmodels;

/**
 * Loads one emergency plan by id.
 */
public class RequestPlanDetailModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
