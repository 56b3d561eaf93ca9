package com.zalvilix.petro.reqmodels;

/**
 * Request body for adding an illegal (traffic violation) record. Every field is a String,
 * score included; fileUrl is left null when no photo was uploaded.
 */
public class IllegalRecordRequestModel {

    private String carNumber;       // 车牌号
    private String licenseColor;    // 牌照颜色
    private String illegalType;     // 违法类型
    private String score;           // 扣分
    private String inspectName;     // 检查人
    private String fileUrl;         // 图片地址
    private String remark;          // 备注

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLicenseColor() {
        return licenseColor;
    }

    public void setLicenseColor(String licenseColor) {
        this.licenseColor = licenseColor;
    }

    public String getIllegalType() {
        return illegalType;
    }

    public void setIllegalType(String illegalType) {
        this.illegalType = illegalType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getInspectName() {
        return inspectName;
    }

    public void setInspectName(String inspectName) {
        this.inspectName = inspectName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
