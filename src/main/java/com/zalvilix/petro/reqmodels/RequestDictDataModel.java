package com.zalvilix.petro.reqmodels;

/**
 * Paged dictionary query; dictType names the dictionary (e.g. "alarm_type").
 */
public class RequestDictDataModel extends BasePageRequestModel {

    private String dictType;

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }
}
