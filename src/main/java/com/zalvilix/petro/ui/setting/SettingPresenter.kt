/*
 * Handles the settings screen's network work: the protocol list, logout and the latest-version
 * check. Each request goes through subscribe with its own observer, and that observer calls back
 * into SettingView. The protocol observer writes the fetched URLs and contents into this
 * presenter's fields through the setters. Logout always ends in signOut, and the version check
 * ends in either an update dialog or a toast.
 */
package com.zalvilix.petro.ui.setting

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel
import com.zalvilix.petro.repmodels.ProtocolResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.AppUtils
import com.zalvilix.petro.utils.SharedPrefUtil

class SettingPresenter(view: SettingView) : BasePresenter<SettingView>(view) {
    /**
     * These four fields stay empty until a selectProtocol response arrives, and are then written
     * only by ProtocolObserver.
     */
    private var protocolUrl = ""
    private var protocolContent = ""

    private var privacyUrl = ""
    private var privacyContent = ""

    fun setProtocolUrl(protocolUrl: String) {
        this.protocolUrl = protocolUrl
    }

    fun setProtocolContent(protocolContent: String) {
        this.protocolContent = protocolContent
    }

    fun setPrivacyUrl(privacyUrl: String) {
        this.privacyUrl = privacyUrl
    }

    fun setPrivacyContent(privacyContent: String) {
        this.privacyContent = privacyContent
    }

    fun fetchProtocols() {
        val requestModel = RequestEmptyParamModel()
        val requestBody = ApiUtils.getRequestBody(requestModel)
        // Nothing is shown while this loads, and errors are ignored, so the fields simply stay as
        // they were.
        subscribe(apiService.selectProtocol(requestBody), ProtocolObserver(view))
    }

    fun logout() {
        view.showLoading("正在退出登录...")
        // The stored user is removed before the request is sent, so local login data is gone even
        // if the server call fails.
        SharedPrefUtil.removeString(view.getViewContext(), "userBean")
        val requestModel = RequestEmptyParamModel()
        val requestBody = ApiUtils.getRequestBody(requestModel)
        subscribe(apiService.logout(requestBody), LogoutObserver(view))
    }

    fun checkVersion() {
        view.showLoading("正在检查版本...")
        // The request asks only for the latest version of app type "1".
        val requestBody = ApiUtils.getRequestBodyByParam("appType", "1")
        subscribe(apiService.findLastVersion(requestBody), VersionObserver(view))
    }

    private inner class LogoutObserver(view: SettingView?) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            view.hideLoading()
            view.signOut()
        }

        override fun onError(msg: String) {
            view.hideLoading()
            view.signOut()
        }
    }

    private inner class ProtocolObserver(view: SettingView?) :
        BaseObserver<ProtocolResponseModel>(view) {
        override fun onSuccess(o: ProtocolResponseModel) {
            if (o.isOk) {
                val data = o.getResult()
                // Entries are read by position. Entry 0 is the service agreement and entry 1 is
                // the privacy policy. With three entries, only the first two are used; with one
                // entry, only the agreement fields are set; a null or empty list leaves every
                // field unchanged.
                if (data != null && !data.isEmpty()) {
                    if (data.size >= 2) {
                        setProtocolUrl(data.get(0).getWebUrl())
                        setPrivacyUrl(data.get(1).getWebUrl())
                        setProtocolContent(data.get(0).getContent())
                        setPrivacyContent(data.get(1).getContent())
                    } else if (data.size == 1) {
                        setProtocolUrl(data.get(0).getWebUrl())
                        setProtocolContent(data.get(0).getContent())
                    }
                }
            }
        }

        override fun onError(msg: String) {

        }

    }


    private inner class VersionObserver(view: SettingView) :
        BaseObserver<FindLastVersionResponseModel>(view) {
        override fun onSuccess(o: FindLastVersionResponseModel) {
            view.hideLoading()
            if (o.isOk) {
                val myResult = o.result
                if (myResult != null) {
                    // Compares the server's version code with the installed one. For example, a
                    // server code of 12 against an installed 11 opens the update dialog, while 11
                    // against 11 shows the up-to-date toast.
                    if (myResult.versionCode > AppUtils.getAppVersionCode()) {
                        //有新版本，提示升级
                        view.showUpdateDialog(myResult)
                    } else {
                        view.showToast("当前已是最新版本!")
                    }
                } else {
                    // An OK response with no result, or a response that is not OK, shows the
                    // server's message.
                    view.showToast(o.msg)
                }
            } else {
                view.showToast(o.msg)
            }
        }

        /**
         * The loading message is hidden on a request error too, and the error text is shown as a
         * toast.
         */
        override fun onError(msg: String) {
            view.hideLoading()
            view.showToast(msg)
        }
    }

}
