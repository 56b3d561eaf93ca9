/*
 * Holds two strings, an id card side and a url. Both start null and are set and returned unchanged
 * by plain accessors.
 */
package com.zalvilix.petro.reqmodels;

public class RequestIdCardModel {
    private String idCardSide;
    private String url;

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
