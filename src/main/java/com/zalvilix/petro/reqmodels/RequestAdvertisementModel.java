package com.zalvilix.petro.reqmodels;

/**
 * Paged advertisement (banner) query filtered by dictValue.
 */
public class RequestAdvertisementModel extends BasePageRequestModel {

    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
