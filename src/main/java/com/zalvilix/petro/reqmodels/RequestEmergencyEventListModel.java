package com.zalvilix.petro.reqmodels;

/**
 * Paged emergency event query; unset filters stay null and are not sent.
 */
public class RequestEmergencyEventListModel extends BasePageRequestModel {

    private String eventName;
    private String eventStatus;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }
}
