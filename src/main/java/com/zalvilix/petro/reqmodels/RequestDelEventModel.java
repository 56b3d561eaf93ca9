package com.zalvilix.petro.reqmodels;

/**
 * Deletes the emergency event with this id.
 */
public class RequestDelEventModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
