package com.zalvilix.petro.reqmodels;

/**
 * Asks whether a person (name and ID number) is already registered.
 */
public class RequestIsRegisterModel {

    private String name;
    private String identity;    // 身份证号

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
}
