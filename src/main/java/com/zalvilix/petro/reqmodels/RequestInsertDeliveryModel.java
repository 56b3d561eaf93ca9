/*
 * Resume delivery body that takes the URL of a resume that is already stored, together with the
 * position, company and applicant fields, and is sent as one bean. It performs no upload and no
 * checks itself. Each field is a String and stays null unless set.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Delivers a resume (already uploaded, resume is its URL) to a position.
 */
public class RequestInsertDeliveryModel {

    private String positionId;
    private String companyId;
    private String deliver;       // 投递人
    private String phone;
    /**
     * memberId ties the delivery to the account; deliver and phone are the contact text the caller
     * supplies for this delivery.
     */
    private String memberId;
    private String resume;        // 简历地址
    /**
     * resumeName is the file's display name, kept apart from the URL in resume.
     */
    private String resumeName;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }
}
