/*
 * Fetches the member's bound cars in one request and hands them to MyBindCarView with a blank
 * entry always added last. The member id comes from UserDbModel. A failed or empty response still
 * yields a list holding just that blank entry, plus a toast on error.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.MyBindCarListResponseModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * @desc：已绑定车辆列表相关presenter
 */
class BindCarListPresenter(view: MyBindCarView) : BasePresenter<MyBindCarView>(view) {

    fun loadBindCars() {
        pageInfo.setPageNum(1)
        // Page size 999 on page 1 fetches up to 999 cars in a single page.
        pageInfo.setPageSize(999)
        val observable = apiService.queryMyBindCars(ApiUtils.getRequestBodyByParamWithPage(pageInfo, "memberId", UserDbModel.getUserId()))
        subscribe(observable, object : BaseObserver<MyBindCarListResponseModel>(view) {
            override fun onSuccess(o: MyBindCarListResponseModel) {
                val bindCars = ArrayList<MyBindCarListResponseModel.ResultBean.ListBean>()
                if (o.isOk() && o.result?.list != null && o.result.list.isNotEmpty()) {
                    val results = o.result.list
                    bindCars.addAll(results)
                }
                //末尾追加一个空条目
                bindCars.add(MyBindCarListResponseModel.ResultBean.ListBean())
                // The list passed is never empty: with two bound cars it holds three items.
                baseView.showMyBindCars(bindCars)
            }

            override fun onError(msg: String) {
                baseView.showMyBindCars(ArrayList<MyBindCarListResponseModel.ResultBean.ListBean>().apply {
                    //末尾追加一个空条目
                    add(MyBindCarListResponseModel.ResultBean.ListBean())
                })
                baseView.showToast(msg)
            }

        })
    }
}
