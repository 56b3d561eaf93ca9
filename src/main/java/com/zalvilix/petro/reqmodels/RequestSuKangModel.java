/*
 * Holds the name, ID number and phone used to ask for the health code; each is a plain string set
 * by the caller and returned unchanged by its getter.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Asks for the person's health code page (苏康码).
 */
public class RequestSuKangModel {

    private String name;
    private String identity;
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
