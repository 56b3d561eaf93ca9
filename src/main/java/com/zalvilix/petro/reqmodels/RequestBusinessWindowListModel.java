package com.zalvilix.petro.reqmodels;

/**
 * Paged query of the enterprise window list, optionally filtered by company name.
 */
public class RequestBusinessWindowListModel extends BasePageRequestModel {

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
