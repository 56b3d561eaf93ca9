/*
 * Chooses which server query to run from trainType and sends the answer to a TrainTypeView. Two
 * fixed type names, written as escapes, use a paged dictionary query whose dictType depends on
 * which of the two matched. Any other trainType, including the empty default, uses an unpaged
 * queryDrillYears request, and its string list becomes the type names. Each callback calls one
 * view method per outcome and uses an empty list when the result is empty or the request fails.
 * Both callbacks also show a toast on error.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.TrainPlanYearResponseModel
import com.zalvilix.petro.reqmodels.RequestDictDataModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils

class TrainTypePresenter(view: TrainTypeView) : BasePresenter<TrainTypeView>(view) {

    companion object

    /**
     * 培训类型，公共培训、应急培训、自定义（自定义为类型名）
     */
    var trainType: String = ""

    /**
     * 公共培训、应急培训加载字典数据，其余类型加载培训计划列表
     */
    fun loadTrainList(isRefresh: Boolean) {
        if (trainType == "\u516c\u5171\u57f9\u8bad" || trainType == "\u5e94\u6025\u57f9\u8bad") {
            // Only this paged branch moves the page, and it does so before pageInfo is copied into
            // the model.
            updatePage(isRefresh)
            val model = RequestDictDataModel()
            model.dictType = if (trainType == "\u516c\u5171\u57f9\u8bad") "public_train_type" else "emergency_train_type"//公共培训 public_train_type/应急培训 emergency_train_type
            model.pageInfo = pageInfo
            val observable = apiService.queryDictData(ApiUtils.getRequestBody(model))
            subscribe(observable, DictDataCallback(isRefresh, view))
        } else {
            // This branch never calls updatePage, so TrainPlanYearCallback has no page to
            // step back.
            val observable = apiService.queryDrillYears(ApiUtils.getRequestBody(RequestEmptyParamModel()))
            subscribe(observable, TrainPlanYearCallback(view))
        }
    }

    /**
     * 字典数据
     */
    inner class DictDataCallback(private val isRefresh: Boolean, view: BaseView) : BaseObserver<DictDataResponseModel>(view) {
        override fun onSuccess(o: DictDataResponseModel) {
            // A non-empty list is handed over keeping the page. An empty or failed
            // result steps the page back first.
            if (o.isOk && o.result?.list?.isNotEmpty() == true) {
                view.showDictItems(o.result?.list as ArrayList<DictDataResponseModel.ResultBean.ListBean>, isRefresh)
            } else {
                reducePage()
                view.showDictItems(arrayListOf(), isRefresh)
            }
        }

        override fun onError(msg: String) {
            reducePage()
            view.showDictItems(arrayListOf(), isRefresh)
            view.showToast(msg)
        }
    }

    /**
     * 培训计划类型名称列表
     */
    inner class TrainPlanYearCallback(view: BaseView) : BaseObserver<TrainPlanYearResponseModel>(view) {
        /**
         * The result is copied into a fresh list, so the view never receives null. A null or empty
         * result, or isOk false, gives an empty list.
         */
        override fun onSuccess(o: TrainPlanYearResponseModel) {
            if (o.isOk) {
                val list = arrayListOf<String>()
                if (!o.result.isNullOrEmpty()) {
                    list.addAll(o.result!!)
                }
                view.showTypeNames(list)
            } else {
                view.showTypeNames(arrayListOf())
            }
        }

        /**
         * Unlike the dictionary path, no isRefresh is passed, because this list is fetched whole
         * rather than by page.
         */
        override fun onError(msg: String) {
            view.showTypeNames(arrayListOf())
            view.showToast(msg)
        }
    }
}
