package com.zalvilix.petro.reqmodels;

/**
 * Paged shuttle car query. type is "1" for an enterprise's cars (with enterpriseId and
 * shift) and "2" for the other list.
 */
public class RequestCarListModel extends BasePageRequestModel {

    private String type;
    private String enterpriseId;
    private String shift;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }
}
