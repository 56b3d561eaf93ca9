/*
 * Holds one feedback submission: memberId, name and phone travel alongside feedbackContent, and
 * each is kept as a plain string with no length or format check.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Sends the member's feedback text.
 */
public class RequestSendFeedbackModel {

    private String memberId;
    private String name;
    private String phone;
    /**
     * An empty or null feedbackContent is accepted here; any such check falls to the caller.
     */
    private String feedbackContent;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
