package com.zalvilix.petro.reqmodels;

/**
 * Starts or ends an inspection task: status "1" start, "2" end.
 */
public class RequestDealInspectModel {

    private String taskId;
    private String status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
