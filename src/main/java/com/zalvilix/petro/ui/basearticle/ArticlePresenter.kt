/*
 * Drives an article screen's favourite state and, for emergency notices, its body text.
 * checkFavorite asks the server whether the current user has saved the item and records the answer
 * in collected. toggleFavorite sends an add-or-cancel request and, on success, flips that flag and
 * swaps the icon. setType stores the kind sent with both requests and, for type "2", fetches the
 * notice detail whose content is passed to the view. collectId must be set before setType and
 * before either favourite call, since each request reads it and an empty id ends the favourite
 * calls early.
 */
package com.zalvilix.petro.ui.basearticle

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.EmergencyNoticeDetailResponseModel
import com.zalvilix.petro.repmodels.IsFavoriteResponseModel
import com.zalvilix.petro.reqmodels.RequestEmergencyNoticeDetailModel
import com.zalvilix.petro.reqmodels.RequestFavoriteModel
import com.zalvilix.petro.reqmodels.RequestIsFavoriteModel
import com.zalvilix.petro.utils.ApiUtils

class ArticlePresenter(baseView: ArticleView) : BasePresenter<ArticleView>(baseView) {

    /**
     * Last known favourite state; FavoriteCallback sets it from the server and CollectCallback
     * inverts it after each successful toggle.
     */
    private var collected = false
    /**
     * Sent as the request type; setType replaces it, and the activity may call setType with an
     * empty string.
     */
    private var type = "1"
    var collectId: String = ""

    fun setType(type: String) {
        this.type = type
        // For type "2" the content is fetched as an emergency notice detail
        if ("2" == type) {
            loadNoticeDetail()
        }
    }

    fun checkFavorite() {
        // Returns without a request when there is no item id or no stored user id; otherwise the
        // reply reaches FavoriteCallback.
        if (collectId.isEmpty()) return
        val userId = UserDbModel.getUserId()
        if (userId.isNullOrEmpty()) return

        val model = RequestIsFavoriteModel()
        model.collectId = collectId
        model.memberId = userId
        model.type = type
        val call = apiService.isFavorite(ApiUtils.getRequestBody(model))
        subscribe(call, FavoriteCallback(view))
    }

    fun toggleFavorite() {
        // The toast and icon chosen on success depend on collected, so the outcome of
        // checkFavorite decides which message appears.
        if (collectId.isEmpty()) return
        val model = RequestFavoriteModel()
        model.collectId = collectId
        model.type = type
        model.memberId = UserDbModel.getUserId()
        val call = apiService.addOrCancelFavorite(ApiUtils.getRequestBody(model))
        subscribe(call, CollectCallback(view))
    }

    private fun loadNoticeDetail() {
        val model = RequestEmergencyNoticeDetailModel()
        model.id = collectId
        val call = apiService.queryEmergencyNoticeDetail(ApiUtils.getRequestBody(model))
        subscribe(call, NoticeCallback(view))
    }

    inner class FavoriteCallback(view: ArticleView) : BaseObserver<IsFavoriteResponseModel>(view) {
        override fun onSuccess(o: IsFavoriteResponseModel) {
            // A reply that is not ok or has no result leaves both collected and the view
            // unchanged.
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    if (result.isFavorite) {
                        collected = true
                        this@ArticlePresenter.view.showCollected()
                    } else {
                        collected = false
                        this@ArticlePresenter.view.showNotCollected()
                    }
                }
            }
        }

        override fun onFailure(msg: String) {
            this@ArticlePresenter.view.showToast(msg)
        }
    }

    inner class CollectCallback(view: ArticleView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            if (o.isOk) {
                // Worked case: collected is false and the call succeeds, so the success toast and
                // filled icon are shown, then collected becomes true and the next tap takes the
                // cancel branch.
                if (collected) {
                    this@ArticlePresenter.view.showToast("取消收藏")
                    this@ArticlePresenter.view.showNotCollectedIcon()
                } else {
                    this@ArticlePresenter.view.showToast("收藏成功")
                    this@ArticlePresenter.view.showCollectedIcon()
                }
                collected = !collected
            }
        }

        override fun onFailure(msg: String) {
            this@ArticlePresenter.view.showToast(msg)
        }
    }

    inner class NoticeCallback(view: ArticleView) : BaseObserver<EmergencyNoticeDetailResponseModel>(view) {
        override fun onSuccess(o: EmergencyNoticeDetailResponseModel) {
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    val content = result.noticeContent
                    if (!content.isNullOrEmpty()) {
                        this@ArticlePresenter.view.showContent(content)
                        return
                    }
                }
            }
            // Any non-ok reply, missing result or empty content ends here and clears the page with
            // empty HTML.
            this@ArticlePresenter.view.showContent("")
        }

        override fun onFailure(msg: String) {
            this@ArticlePresenter.view.showContent("")
            this@ArticlePresenter.view.showToast(msg)
        }
    }
}
