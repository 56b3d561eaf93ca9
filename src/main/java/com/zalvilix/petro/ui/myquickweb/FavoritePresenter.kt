/*
 * Tracks whether one item is favorited for the current user and toggles that state on the server.
 * checkFavorite asks the server for the state, and its callback stores the answer in favorited and
 * shows it. addFavorite sends one add-or-cancel request. Its callback reads favorited, which still
 * holds the state from before the call, to pick the view methods to call, and only then flips it.
 * The requesting flag is shared by addFavorite and the toggle callback so that only one toggle is
 * in flight at a time.
 */
package com.zalvilix.petro.ui.myquickweb

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.IsFavoriteResponseModel
import com.zalvilix.petro.reqmodels.RequestFavoriteModel
import com.zalvilix.petro.reqmodels.RequestIsFavoriteModel
import com.zalvilix.petro.utils.ApiUtils

class FavoritePresenter(baseView: FavoriteView) : BasePresenter<FavoriteView>(baseView) {

    /**
     * Last known state, set by the status callback and flipped only after a toggle succeeds.
     */
    private var favorited = false
    /**
     * Set when a toggle is sent and cleared on both its success and its failure, so taps in
     * between are dropped.
     */
    private var requesting = false

    fun checkFavorite(collectId: String?) {
        if (collectId.isNullOrEmpty()) return
        val uid = UserDbModel.getUserId()
        // Without an id or a logged-in user there is nothing to ask, so no request is sent.
        if (uid.isNullOrEmpty()) return
        val model = RequestIsFavoriteModel()
        model.setCollectId(collectId)
        model.setMemberId(UserDbModel.getUserId())
        subscribe(apiService.isFavorite(ApiUtils.getRequestBody(model)), FavoriteStatusCallback(baseView))
    }

    fun addFavorite(collectId: String?) {
        if (collectId.isNullOrEmpty() || requesting) return
        requesting = true
        val model = RequestFavoriteModel()
        model.setCollectId(collectId)
        model.setMemberId(UserDbModel.getUserId())
        subscribe(apiService.addOrCancelFavorite(ApiUtils.getRequestBody(model)), ToggleFavoriteCallback(baseView))
    }

    inner class FavoriteStatusCallback(view: FavoriteView) : BaseObserver<IsFavoriteResponseModel>(view) {
        override fun onSuccess(t: IsFavoriteResponseModel) {
            if (t.isOk && t.getResult() != null) {
                if (t.getResult().isFavorite) {
                    favorited = true
                    baseView.showFavorited()
                } else {
                    favorited = false
                    baseView.showUnfavorited()
                }
            }
        }

        override fun onFailure(msg: String) {
            baseView.showToast(msg)
        }
    }

    inner class ToggleFavoriteCallback(view: FavoriteView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(t: BaseActModel) {
            requesting = false
            if (t.isOk) {
                // Example: if favorited is false before the call, this branch reports a new
                // favorite and then sets favorited to true.
                if (favorited) {
                    baseView.showToast("取消收藏")
                    baseView.onUnfavoriteSuccess()
                } else {
                    baseView.showToast("收藏成功")
                    baseView.onFavoriteSuccess()
                }
                favorited = !favorited
            } else {
                baseView.showToast(t.msg)
            }
        }

        override fun onFailure(msg: String) {
            requesting = false
            baseView.showToast(msg)
        }
    }
}
