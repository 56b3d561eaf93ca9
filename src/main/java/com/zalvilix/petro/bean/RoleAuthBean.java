package com.zalvilix.petro.bean;

/**
 * The enterprise a user is about to be authenticated into (role auth dialog), plus whether the
 * user turned out to be a supervising department (isGov, set from the isGov reply).
 */
public class RoleAuthBean {

    private String enterprise_id;
    private String enterprise_name;
    private String department_id;
    /**
     * 是否主管部门
     */
    private boolean isGov = false;

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public boolean isGov() {
        return isGov;
    }

    public void setGov(boolean gov) {
        isGov = gov;
    }
}
