/*
 * Paged training filter that adds three String filters to the inherited page fields; any filter
 * left unset stays null.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged training list query. classification is "1" for public training, "2" otherwise.
 */
public class RequestEmergencyTrainingModel extends BasePageRequestModel {

    /**
     * type names a dictionary type and is a separate filter from trainType.
     */
    private String type;              // 字典类型
    private String classification;
    private String trainType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }
}
