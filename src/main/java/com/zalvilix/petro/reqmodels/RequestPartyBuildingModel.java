package com.zalvilix.petro.reqmodels;

/**
 * Paged party-building article query, optionally by category (dictValue).
 */
public class RequestPartyBuildingModel extends BasePageRequestModel {

    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
