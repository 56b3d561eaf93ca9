package com.zalvilix.petro.reqmodels;

/**
 * Paged emergency plan query filtered by plan name.
 */
public class RequestPlanListModel extends BasePageRequestModel {

    private String planName;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
