/*
 * Single-field body holding the enterprise whose departments are listed. It is not paged, unlike
 * the BasePageRequestModel subclasses.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Lists the departments of an enterprise.
 */
public class RequestDepartmentListModel {

    private String enterpriseId;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
