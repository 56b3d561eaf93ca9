/*
 * Immutable map point that holds a longitude and a latitude as doubles, set once in the
 * constructor; neither value is range-checked.
 */
package com.quick.jsbridge.script;

/**
 * A map point, longitude first, then latitude.
 */
public class Coordinate {

    private final double longitude;
    private final double latitude;

    public Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
