/*
 * Filters the illegal-type dictionary by the view's search text, fetching and caching the entries
 * on first use. scheduleSearch debounces calls on the main thread. filterDictItems either filters
 * the cache or, while the cache is empty, requests the entries and filters the response.
 * detachView cancels any pending run, and dictItems is refilled only by a successful response.
 */
package com.zalvilix.petro.ui.car

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.reqmodels.RequestDictDataModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * @desc：字典搜索相关presenter
 */
class DictSearchPresenter(view: DictView) : BasePresenter<DictView>(view) {

    /**
     * Cache of all fetched entries; an empty cache makes the next filter call ask the server
     * again, so a failed fetch is retried.
     */
    val dictItems = ArrayList<DictDataResponseModel.ResultBean.ListBean>()

    private val handler = Handler(Looper.getMainLooper())

    private val searchRunnable: Runnable = Runnable { filterDictItems() }

    fun filterDictItems() {
        val searchText = view.searchText
        if (dictItems.isNotEmpty()) {
            if (searchText.isEmpty()) {
                // Blank text shows the cached list itself, not a copy.
                view.showDictItems(dictItems)
                return
            }
            // Case-sensitive substring match on dictLabel: entries "ab" and "cd" with text "b"
            // leave only "ab".
            val filteredItems = dictItems.filter { item ->
                //dictLabel 字典的标识
                item.dictLabel.contains(searchText)
            }
            if (filteredItems.isNotEmpty()) {
                view.showDictItems(ArrayList(filteredItems))
            } else {
                view.showDictItems(ArrayList())
            }
        } else {
            // searchText was read before this request, so the response is filtered by the text at
            // call time, not at arrival.
            val requestModel = RequestDictDataModel()
            requestModel.setDictType("illegal_type")//违法类型
            requestModel.setPageInfo(1, 999)
            val observable = apiService.queryDictData(ApiUtils.getRequestBody(requestModel))
            subscribe(observable, object : BaseObserver<DictDataResponseModel>(view) {
                override fun onSuccess(o: DictDataResponseModel) {
                    if (o.isOk() && o.result != null) {
                        val results = o.result.list
                        view.hideLoading()
                        //请求到的字典数据暂存以待过滤
                        dictItems.clear()
                        dictItems.addAll(results)
                        if (dictItems.isNotEmpty()) {
                            val filteredItems = dictItems.filter { item ->
                                item.dictLabel.contains(searchText)
                            }
                            if (filteredItems.isNotEmpty()) {
                                baseView.showDictItems(ArrayList(filteredItems))
                            } else {
                                baseView.showDictItems(ArrayList())
                            }
                        } else {
                            baseView.showDictItems(dictItems)
                        }
                    } else {
                        view.hideLoading()
                        baseView.showDictItems(ArrayList())
                        baseView.showToast(o.msg)
                    }

                }

                override fun onError(msg: String) {
                    view.hideLoading()
                    baseView.showDictItems(ArrayList())
                    baseView.showToast(msg)
                }
            })
        }
    }

    /**
     * Each call restarts the 500 ms wait, so typing five letters quickly runs one filter, 500 ms
     * after the last.
     */
    fun scheduleSearch() {
        //先移除执行匹配的任务
        handler.removeCallbacks(searchRunnable)
        //延迟500毫秒执行任务
        handler.postDelayed(searchRunnable, 500)
    }

    override fun detachView() {
        // Dropping the pending run keeps filterDictItems from reaching a detached view.
        handler.removeCallbacks(searchRunnable)
        super.detachView()
    }
}
