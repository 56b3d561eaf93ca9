package com.zalvilix.petro.reqmodels;

/**
 * Paged convenience service point query filtered by type.
 */
public class RequestConvenienceModel extends BasePageRequestModel {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
