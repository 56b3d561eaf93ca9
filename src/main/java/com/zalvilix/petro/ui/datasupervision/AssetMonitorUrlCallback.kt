/*
 * Handles the reply to a camera stream address request made by fetchAssetMonitorUrl for one asset
 * list bean. Every outcome first hides the loading shown by that request. It then calls
 * playAssetVideo once, passing the rewritten address on success or an empty string when no address
 * is available.
 */
package com.zalvilix.petro.ui.datasupervision

import com.zalvilix.petro.app.MyApplication
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.repmodels.MonitorUrlResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R

class AssetMonitorUrlCallback(private val presenter: MonitorMapPresenter,
                              private val bean: AssetsListResponseModel.ResultBean.ListBean,
                              view: VideoInspectionView)
    : BaseObserver<MonitorUrlResponseModel>(view) {

    override fun onSuccess(t: MonitorUrlResponseModel) {
        presenter.view.hideLoading()
        // A url that is present but empty counts as a failure, so the view gets either a rewritten
        // address or an empty string.
        if (t.data != null && !t.data!!.url.isNullOrEmpty()) {
            // Swaps in the host and port of the video_stream_host setting; a null result becomes "".
            val url = FormatUtils.replaceDomainAndPort(MyApplication.getAppContext().getString(R.string.video_stream_host), "", t.data!!.url)
            presenter.view.playAssetVideo(url ?: "", bean)
        } else {
            presenter.view.showMessage(t.errmsg ?: "获取地址异常")
            presenter.view.playAssetVideo("", bean)
        }
    }

    override fun onError(msg: String) {
        presenter.view.hideLoading()
        presenter.view.showMessage(msg)
        presenter.view.playAssetVideo("", bean)
    }

}
