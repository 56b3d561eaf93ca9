/*
 * Holds an emergency event as a mutable bean that a caller fills through setters and then sends
 * whole as the request body. Every field is a String, including the times, the coordinates and the
 * status. No number or date formatting happens here: the caller picks the text form and the server
 * must parse it. Any field that is never set stays null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Request body for adding or updating an emergency event. id and eventEndTime are only set
 * on update. Coordinates travel as text; eventStatus is "0" in progress, "1" finished.
 */
public class RequestAddEmergencyEventModel {

    private String id;              // 事件id
    private String eventName;
    /**
     * eventTime and eventEndTime are free text, and nothing here checks their format or that the
     * end comes after the start.
     */
    private String eventTime;
    private String eventEndTime;
    private String address;
    /**
     * Latitude and longitude are text here, while RequestAlarmModel sends them as doubles. A
     * caller that holds a double must turn it into text first, e.g. String.valueOf(39.9) gives
     * "39.9".
     */
    private String latitude;
    private String longitude;
    /**
     * eventTypeId and eventPlanId take ids, not display names, so the caller must already have
     * looked up the chosen type and plan.
     */
    private String eventTypeId;
    private String eventPlanId;     // 预案id
    private String eventNotice;     // 核心通告
    private String eventStatus;
    private String createBy;        // 创建人id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getEventPlanId() {
        return eventPlanId;
    }

    public void setEventPlanId(String eventPlanId) {
        this.eventPlanId = eventPlanId;
    }

    public String getEventNotice() {
        return eventNotice;
    }

    public void setEventNotice(String eventNotice) {
        this.eventNotice = eventNotice;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}
