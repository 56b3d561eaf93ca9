/*
 * Paged drill filter. The caller sets the three String filters, and must call setPageInfo before
 * sending; otherwise pageNum and pageSize stay null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged drill query by enterprise, department and year (the year as text).
 */
public class RequestEmergencyDrillModel extends BasePageRequestModel {

    private String enterpriseId;
    private String departmentId;
    /**
     * Takes one of the year strings from TrainPlanYearResponseModel's result, which already holds
     * years as text.
     */
    private String year;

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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
