package com.zalvilix.petro.reqmodels;

/**
 * Paged knowledge base article query, optionally by category (dictValue).
 */
public class RequestKnowledgeListModel extends BasePageRequestModel {

    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
