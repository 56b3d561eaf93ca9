package com.quick.core.model;

/**
 * JSON a web page sends with the navigation calls (callNavEvent, callBayoneInfo): the place to
 * navigate to, as BD-09 longitude and latitude.
 */
public class H5BusinessDetailResponseModel {

    private double longitude;
    private double latitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
