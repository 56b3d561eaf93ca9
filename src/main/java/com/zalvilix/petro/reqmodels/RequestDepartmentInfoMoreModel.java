package com.zalvilix.petro.reqmodels;

/**
 * Paged query of a department's sub-entries.
 */
public class RequestDepartmentInfoMoreModel extends BasePageRequestModel {

    private String id;    // 部门id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
