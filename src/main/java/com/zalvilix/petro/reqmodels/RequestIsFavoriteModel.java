/*
 * Favorite-status query that carries the same three fields as RequestFavoriteModel, so a caller
 * can fill both from one item's values. Any field that is not set stays null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Asks whether the member has favorited collectId.
 */
public class RequestIsFavoriteModel {

    private String collectId;
    private String memberId;
    private String type;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
