/*
 * Fetches the stored user's favorites page by page and pushes every outcome back to
 * MyCollectView.showList. loadData builds the request from the user id and the presenter's
 * pageInfo. FavoriteObserver keeps the refresh flag so the answer is shown in the same mode it was
 * requested in.
 */
package com.zalvilix.petro.ui.mycollect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.FavoriteListResponseModel
import com.zalvilix.petro.reqmodels.RequestFavoriteListModel
import com.zalvilix.petro.utils.ApiUtils

class MyCollectPresenter(baseView: MyCollectView) : BasePresenter<MyCollectView>(baseView) {
    fun loadData(refresh: Boolean) {
        showLoading(refresh)
        val requestFavoriteListModel = RequestFavoriteListModel()
        requestFavoriteListModel.memberId = UserDbModel.getUserId()
        requestFavoriteListModel.pageInfo = pageInfo
        subscribe(apiService.queryFavorites(ApiUtils.getRequestBody(requestFavoriteListModel)), FavoriteObserver(view, refresh))
    }

    private inner class FavoriteObserver(view: MyCollectView,val refresh: Boolean) : BaseObserver<FavoriteListResponseModel>(view) {
        override fun onSuccess(t: FavoriteListResponseModel) {
            if (t.isOk){
                // Only a non-empty list reaches this branch, which is why the !! below cannot
                // throw; an empty list, a not-ok reply and a failure all send an empty list, so
                // showList is called on every path.
                if (!t.result?.list.isNullOrEmpty()){
                    this@MyCollectPresenter.view.showList(t.result?.list!!,refresh)
                }else{
                    hideLoading()
                    view.showList(mutableListOf(),refresh)
                }
            }else{
                hideLoading()
                view.showList(mutableListOf(),refresh)
            }
        }

        override fun onFailure(msg: String) {
            hideLoading()
            view.showToast(msg)
            view.showList(mutableListOf(),refresh)
        }

    }
}
