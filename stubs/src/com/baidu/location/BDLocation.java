// Stand-in for the Baidu Location SDK (not served by any registry here).
package com.baidu.location;

/**
 * One fix: coordinates, how it was found (locType 61 satellite, 161 network) and, when asked for
 * and known, its address, city and a description of the place.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private double latitude;
    private double longitude;
    private int locType;
    private String addrStr;
    private String city;
    private String locationDescribe;
    private Address address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Sets the address, and from it addrStr and city.
     */
    public void setAddr(Address address) {
        this.address = address;
        this.addrStr = address == null ? null : address.address;
        this.city = address == null ? null : address.city;
    }
}
