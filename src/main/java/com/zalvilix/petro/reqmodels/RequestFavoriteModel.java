/*
 * Toggle body in which collectId, type and memberId together name one favorite. Sending the same
 * three values twice adds the favorite, then removes it.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Adds or removes a favorite; the server toggles it.
 */
public class RequestFavoriteModel {

    private String collectId;    // 收藏的文章id
    private String type;
    private String memberId;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
