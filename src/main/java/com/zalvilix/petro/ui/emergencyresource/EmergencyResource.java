/*
 * Holds the data of one emergency resource: a status, title, content, page count and total, each
 * with a plain getter and setter and no logic.
 */
package com.zalvilix.petro.ui.emergencyresource;

public class EmergencyResource {

    /**
     * Starts at -1, not 0, so a status that was never set reads as -1 and can be told apart from a
     * real status of 0.
     */
    private int status = -1;

    private String title;
    private String content;

    private int pageCount;

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
