package com.zalvilix.petro.reqmodels;

/**
 * Paged emergency notice query, scoped by the user's role id (power).
 */
public class RequestEmergencyNoticeListModel extends BasePageRequestModel {

    private String flag;
    private String power;    // 角色id

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
