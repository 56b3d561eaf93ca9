/*
 * Adds a title filter to the inherited paging fields; the title is held as given, untrimmed.
 */
package com.zalvilix.petro.reqmodels;

/**
 * Paged article search by title.
 */
public class RequestSearchArticleModel extends BasePageRequestModel {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
