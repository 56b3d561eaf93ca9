package com.zalvilix.petro.reqmodels;

/**
 * Paged asset query. The filters keep the server's snake_case names; unset ones stay null
 * and are left out of the JSON. status is "0" normal, "1" damaged.
 */
public class RequestAssetsListModel extends BasePageRequestModel {

    private String sys_id;
    private String project_id;
    private String category_id;
    private String status;

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
