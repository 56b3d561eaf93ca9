package com.zalvilix.petro.reqmodels;

/**
 * Paged query of the member's resume deliveries.
 */
public class RequestMyDeliverModel extends BasePageRequestModel {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
