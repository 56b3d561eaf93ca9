/*
 * Collects an alarm's type, address, reporter and position through setters, and is sent as one
 * request body. The String fields default to null. latitude and longitude are primitive doubles
 * that default to 0.0, so an alarm whose position was never set still sends 0.0 and 0.0 instead of
 * leaving the coordinates out.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Request body for a one-key alarm. Unlike most requests, the coordinates are numbers.
 */
public class RequestAlarmModel {

    private String alarmTypeId;           // 报警类型id
    private String alarmAddress;
    private String alarmDetailAddress;
    private String name;
    private String phone;
    /**
     * A double cannot be null, so this bean cannot express "no position".
     */
    private double latitude;
    private double longitude;

    public String getAlarmTypeId() {
        return alarmTypeId;
    }

    public void setAlarmTypeId(String alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public String getAlarmAddress() {
        return alarmAddress;
    }

    public void setAlarmAddress(String alarmAddress) {
        this.alarmAddress = alarmAddress;
    }

    public String getAlarmDetailAddress() {
        return alarmDetailAddress;
    }

    public void setAlarmDetailAddress(String alarmDetailAddress) {
        this.alarmDetailAddress = alarmDetailAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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
}
