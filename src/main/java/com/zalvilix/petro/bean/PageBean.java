package com.zalvilix.petro.bean;

import com.zalvilix.petro.constant.PConstant;

/**
 * Paging state of one list screen: each BasePresenter owns one. Requests send its pageNum and
 * pageSize (BasePageRequestModel.setPageInfo, ApiUtils.getRequestBodyByParamWithPage).
 */
public class PageBean {

    /**
     * 当前页码，从1开始
     */
    private int pageNum = 1;

    /**
     * 每页条数
     */
    private int pageSize = PConstant.PAGE_SIZE;

    /**
     * 刷新：回到第一页
     */
    public void pageReset() {
        pageNum = 1;
    }

    /**
     * 加载更多：下一页
     */
    public void pageAdd() {
        pageNum++;
    }

    /**
     * 加载失败：退回上一页，不低于第一页
     */
    public void pageReduce() {
        if (pageNum > 1) {
            pageNum--;
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
