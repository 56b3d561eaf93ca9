package com.zalvilix.petro.reqmodels;

/**
 * Paged query of the alarms sent under a name and phone.
 */
public class RequestAlarmRecordModel extends BasePageRequestModel {

    private String name;
    private String phone;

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
}
