/*
 * Paged job filter that adds an id, a companyId and a companyName to the inherited page fields;
 * any of them left unset stays null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged job query, by job id or by company.
 */
public class RequestJobListModel extends BasePageRequestModel {

    /**
     * This id is a job id; companyId and companyName narrow the list by employer instead.
     */
    private String id;             // 职位id
    private String companyId;
    private String companyName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
