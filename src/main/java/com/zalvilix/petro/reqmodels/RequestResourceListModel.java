package com.zalvilix.petro.reqmodels;

/**
 * Lists the emergency resources kept at one point.
 */
public class RequestResourceListModel {

    private String pointId;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }
}
