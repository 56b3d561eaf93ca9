/*
 * Holds one member id, which the no-argument constructor copies from UserDbModel.getUserId() at
 * creation time. setMemberId can overwrite it afterwards.
 */
package com.zalvilix.petro.reqmodels;

import com.zalvilix.petro.dbmodel.UserDbModel;

public class RequestInspectNumModel {

    private String memberId;

    public RequestInspectNumModel() {
        memberId = UserDbModel.getUserId();
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
