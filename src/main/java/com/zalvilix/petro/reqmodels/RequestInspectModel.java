/*
 * Paged inspection filter that adds four optional String filters to the inherited page fields.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged inspection task query. Times are millisecond timestamps as text; unset filters are
 * not sent.
 */
public class RequestInspectModel extends BasePageRequestModel {

    private String taskName;
    private String status;
    /**
     * Both times are millisecond counts written as text, e.g. a long of 86400000 (one day) becomes
     * "86400000". A value in seconds would be read as a thousandth of the intended time.
     */
    private String startTime;
    private String endTime;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
