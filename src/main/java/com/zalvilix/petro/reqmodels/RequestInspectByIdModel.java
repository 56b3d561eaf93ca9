package com.zalvilix.petro.reqmodels;

/**
 * Loads one inspection record by id.
 */
public class RequestInspectByIdModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
