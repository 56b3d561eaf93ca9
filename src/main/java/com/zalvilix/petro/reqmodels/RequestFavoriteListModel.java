/*
 * Paged favorites query: the inherited page fields plus the memberId whose favorites are listed.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged query of a member's favorites.
 */
public class RequestFavoriteListModel extends BasePageRequestModel {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
