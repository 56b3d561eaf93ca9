/*
 * Bean of three String ids that a caller fills with setters and sends as one request. Any id that
 * is not set stays null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Authenticates the member (id) as belonging to an enterprise and department.
 */
public class RequestAuthBusinessModel {

    /**
     * id is the member's own id; enterpriseId and departmentId name where the member belongs.
     */
    private String id;              // 用户id
    private String enterpriseId;
    private String departmentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
