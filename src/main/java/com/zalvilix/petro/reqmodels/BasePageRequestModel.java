package com.zalvilix.petro.reqmodels;

import com.zalvilix.petro.bean.PageBean;

/**
 * Base of the paged list requests, and itself the body of the lists that take no filter.
 * Sends pageNum and pageSize; both stay null, and so are left out of the JSON, until
 * setPageInfo is called.
 */
public class BasePageRequestModel {

    private Integer pageNum;        // 页码
    private Integer pageSize;       // 每页条数
    /**
     * The presenter's page state last passed to setPageInfo. Kept only so that Kotlin callers can
     * write {@code model.pageInfo = pageInfo}; transient, so Gson does not send it. Its numbers are
     * copied at that moment, so later paging changes do not reach this request.
     */
    private transient PageBean pageInfo;

    /**
     * Sets the page directly, e.g. (1, 999) to fetch a whole list in one request.
     */
    public void setPageInfo(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Copies the current page number and page size out of the presenter's page state.
     */
    public void setPageInfo(PageBean pageInfo) {
        this.pageInfo = pageInfo;
        this.pageNum = pageInfo.getPageNum();
        this.pageSize = pageInfo.getPageSize();
    }

    public PageBean getPageInfo() {
        return pageInfo;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }
}
