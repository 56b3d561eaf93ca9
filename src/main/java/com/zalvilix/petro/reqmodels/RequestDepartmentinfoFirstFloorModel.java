package com.zalvilix.petro.reqmodels;

/**
 * Lists the top-level departments of an enterprise.
 */
public class RequestDepartmentinfoFirstFloorModel {

    private String enterpriseId;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
