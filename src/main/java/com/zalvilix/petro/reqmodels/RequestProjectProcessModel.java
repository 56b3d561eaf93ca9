package com.zalvilix.petro.reqmodels;

/**
 * Paged progress query of one project.
 */
public class RequestProjectProcessModel extends BasePageRequestModel {

    private String id;    // 项目id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
