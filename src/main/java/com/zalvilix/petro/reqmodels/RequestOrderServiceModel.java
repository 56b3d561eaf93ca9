package com.zalvilix.petro.reqmodels;

/**
 * Paged order service query; the user's position, when set, travels as text.
 */
public class RequestOrderServiceModel extends BasePageRequestModel {

    private String longitudePeople;
    private String latitudePeople;

    public String getLongitudePeople() {
        return longitudePeople;
    }

    public void setLongitudePeople(String longitudePeople) {
        this.longitudePeople = longitudePeople;
    }

    public String getLatitudePeople() {
        return latitudePeople;
    }

    public void setLatitudePeople(String latitudePeople) {
        this.latitudePeople = latitudePeople;
    }
}
