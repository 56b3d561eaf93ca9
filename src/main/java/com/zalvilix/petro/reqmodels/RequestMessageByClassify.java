/*
 * Adds a member id, a display value and a message classification, all strings, to the fields
 * inherited from BasePageRequestModel.
 */
package com.zalvilix.petro.reqmodels;

public class RequestMessageByClassify extends BasePageRequestModel {

    private String memberId;
    /**
     * Only display has a default. Member id and classification start null, and setDisplay(null)
     * replaces the "1" with null.
     */
    private String display = "1";               // 默认为 1
    private String messageClassification;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getMessageClassification() {
        return messageClassification;
    }

    public void setMessageClassification(String messageClassification) {
        this.messageClassification = messageClassification;
    }
}
