/*
 * Merges one page of list results into a BaseQuickAdapter and closes the SmartRefreshLayout's
 * refresh or load-more state to match. When isReset is true, the data is treated as the first page
 * and replaces the list; when false, it is appended. A page shorter than 20 items marks the end of
 * the list. The second method also swaps an empty-state view in and out on the first page.
 */
package com.zalvilix.petro.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 适配器的公共方法
 */
public class ViewBinder {
    /**
     * 处理分页数据
     *
     * @param refreshLayout 刷新数据
     * @param mAdapter      适配器
     * @param response      后台返回的数据
     * @param isReset       是否初始化查询
     */
    public static <T> void handPageListData(SmartRefreshLayout refreshLayout,
                                            BaseQuickAdapter<T, BaseViewHolder> mAdapter,
                                            List<T> response,
                                            boolean isReset) {
        if (refreshLayout == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }

        // A null response stands for a failed request. Only the running animation stops, and the
        // current items and end-of-list flag stay as they were.
        if (response == null) {
            if (isReset) {
                refreshLayout.finishRefresh(0);
            } else {
                refreshLayout.finishLoadMore(0);
            }
            return;
        }

        if (isReset) {
            // Clears an end-of-list mark left by an earlier load, so a fresh first page can load
            // more again.
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh(0);
            mAdapter.setNewInstance(response);
        } else {
            mAdapter.addData(response);
        }

        // 不足一页（20条）时视为没有更多数据
        if (response.size() < 20) {
            // This runs on both reset and append, so a first page below 20 also ends the list.
            // Example: pages of 20 and then 7 give 27 items and stop; if the total is exactly 40,
            // a third call returning 0 items ends it.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    /**
     * 处理带emptyview的分页数据
     * @param refreshLayout 刷新数据
     * @param mAdapter      适配器
     * @param response      后台返回的数据
     * @param isReset       是否初始化查询
     * @param emptyLayoutId emptyView的layoutId，R.layout.
     */
    public static <T> void handPageListDataWithEmptyView(SmartRefreshLayout refreshLayout,
                                                         BaseQuickAdapter<T, BaseViewHolder> mAdapter,
                                                         List<T> response,
                                                         boolean isReset,
                                                         int emptyLayoutId) {
        if (refreshLayout == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }

        if (response == null) {
            if (isReset) {
                refreshLayout.finishRefresh(0);
            } else {
                refreshLayout.finishLoadMore(0);
            }
            return;
        }

        if (isReset) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh(0);
            // An empty first page shows the inflated empty layout, built with the context of the
            // adapter's RecyclerView, and hides the footer by setting its height to 0.
            if (response.isEmpty()) {
                View emptyView = LayoutInflater.from(mAdapter.getRecyclerView().getContext()).inflate(emptyLayoutId, null);
                mAdapter.setEmptyView(emptyView);
                refreshLayout.setFooterHeight(0.0F);
            } else {
                // Data has arrived, so the footer height is restored and any empty view from an
                // earlier empty result is removed before the new list is set.
                refreshLayout.setFooterHeight(60.0F);
                if (mAdapter.hasEmptyView()) {
                    mAdapter.removeEmptyView();
                }
            }
            mAdapter.setNewInstance(response);
        } else {
            mAdapter.addData(response);
        }

        // 不足一页（20条）时视为没有更多数据
        if (response.size() < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }
}
