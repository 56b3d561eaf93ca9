/*
 * Fetches the two data sets the party-work screen needs and passes them to PartyBuildingView.
 * loadPageList sends a paged article request built from pageInfo, and on a refresh it also
 * requests the header data through loadPartyWork. ListCallback turns each page reply into a
 * showList call. PartyWorkCallback splits the header reply into banners, marquee articles and menu
 * types. On every success, empty and error path the callbacks still call the show methods, passing
 * empty lists when there is no data, so the view gets an answer.
 */
package com.zalvilix.petro.ui.partybuilding

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel
import com.zalvilix.petro.repmodels.PartyWorkResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestPartyBuildingModel
import com.zalvilix.petro.utils.ApiUtils

class PartyBuildingPresenter(view: PartyBuildingView) : BasePresenter<PartyBuildingView>(view) {

    fun loadPageList(isReferse: Boolean) {
        // pageInfo is updated according to the refresh flag before the request is built; the
        // callbacks call reducePage when a page comes back empty or fails.
        updatePage(isReferse)
        val model = RequestPartyBuildingModel()
        model.setPageInfo(pageInfo)
        subscribe(
            apiService.queryPartyBuildings(ApiUtils.getRequestBody(model)),
            ListCallback(isReferse, view)
        )

        // Load-more requests skip this step, so the header keeps whatever the last refresh
        // delivered.
        if (isReferse) {
            loadPartyWork()
        }
    }

    internal inner class ListCallback(
        private val isRefesh: Boolean,
        callbackView: PartyBuildingView
    ) : BaseObserver<PartyBuildingResponseModel>(callbackView) {
        public override fun onSuccess(model: PartyBuildingResponseModel) {
            // A reply counts as a page only when it is ok and carries a non-empty list; for
            // example, a successful reply with zero items goes to the else branch.
            if (model != null && model.isOk() && model.result != null && model.result.list != null && model.result.list.size > 0) {
                view.showList(model.result.list, isRefesh)
            } else {
                // reducePage runs before the empty list is shown, both on a refresh and on load
                // more.
                reducePage()
                view.showList(ArrayList(), isRefesh)
            }
        }

        override fun onError(msg: String) {

            // An error is handled the same way as an empty page, plus a toast with the message.
            reducePage()
            view.showToast(msg)
            view.showList(ArrayList(), isRefesh)


        }
    }

    /**
     * 方法描述: 获取党建信息列表接口
     */
    private fun loadPartyWork() {
        val model = RequestEmptyParamModel()
        subscribe(
            apiService.queryPartyWork(ApiUtils.getRequestBody(model)),
            PartyWorkCallback(view)
        )
    }


    /**
     * 解析响应内容
     */
    internal inner class PartyWorkCallback(
        callbackView: PartyBuildingView
    ) : BaseObserver<PartyWorkResponseModel>(callbackView) {
        public override fun onSuccess(model: PartyWorkResponseModel) {
            // Each of the three sections is checked on its own, so a missing banner list still
            // lets the marquee articles and menu types through.
            if (model != null && model.isOk() && model.result != null) {
                if (model.result.advertisementList != null && model.result.advertisementList.size > 0) {
                    view.showBanners(model.result.advertisementList)
                } else {
                    view.showBanners(java.util.ArrayList<PartyWorkResponseModel.ResultBean.AdvertisementListBean>())
                }

                if (model.result.articleList != null && model.result.articleList.size > 0) {
                    view.showMarquee(model.result.articleList)
                } else {
                    view.showMarquee(java.util.ArrayList<PartyWorkResponseModel.ResultBean.ArticleListBean>())
                }

                if (model.result.types != null && model.result.types.size > 0) {
                    view.showDictTypes(model.result.types)
                } else {
                    view.showDictTypes(ArrayList())
                }
            } else {
                view.showBanners(java.util.ArrayList<PartyWorkResponseModel.ResultBean.AdvertisementListBean>())
                view.showMarquee(java.util.ArrayList<PartyWorkResponseModel.ResultBean.ArticleListBean>())
                view.showDictTypes(ArrayList())
                // When the reply is not ok, all three sections are emptied and the reply's msg is
                // shown.
                view.showToast(model.msg)
            }

        }

        /**
         * A request error empties the header the same way, but the activity's showMarquee ignores
         * empty lists, so the old marquee articles stay visible.
         */
        override fun onError(msg: String) {
            view.showBanners(java.util.ArrayList<PartyWorkResponseModel.ResultBean.AdvertisementListBean>())
            view.showMarquee(java.util.ArrayList<PartyWorkResponseModel.ResultBean.ArticleListBean>())
            view.showDictTypes(ArrayList())
            view.showToast(msg)
        }

    }
}
