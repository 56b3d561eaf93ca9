/*
 * Carries the filters of a paged project list request on top of the paging fields inherited from
 * BasePageRequestModel; each filter is a plain string held here until the request is built.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged major project query; unset filters stay null and are not sent.
 */
public class RequestProjectListModel extends BasePageRequestModel {

    /**
     * type, constructionMode and constructionNature are kept as strings, so any value the caller
     * picks is passed through without checking.
     */
    private String type;
    private String constructionMode;
    private String constructionNature;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConstructionMode() {
        return constructionMode;
    }

    public void setConstructionMode(String constructionMode) {
        this.constructionMode = constructionMode;
    }

    public String getConstructionNature() {
        return constructionNature;
    }

    public void setConstructionNature(String constructionNature) {
        this.constructionNature = constructionNature;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
