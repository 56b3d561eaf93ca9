package com.zalvilix.petro.reqmodels;

/**
 * Checks a face photo (url of the uploaded image) against a name and ID number.
 */
public class RequestVerifyFaceAndIdCardModel {

    private String name;
    private String identity;    // 身份证号
    private String url;         // 人脸照片地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
