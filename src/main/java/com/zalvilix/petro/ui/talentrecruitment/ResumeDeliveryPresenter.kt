/*
 * Looks up a job by its position id and submits a résumé for it by uploading a file and then
 * recording a delivery. loadJobList fetches the position and stores the company id it returns, so
 * a later delivery targets that company. uploadResume shows a loading indicator and posts the file
 * as multipart. When the upload returns a URL, the upload callback calls deliverResume, which
 * sends that URL, the file name, both ids and the stored user's details. The indicator is hidden
 * when the upload fails or returns no URL, or when the delivery request answers.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.JobListResponseModel
import com.zalvilix.petro.reqmodels.RequestInsertDeliveryModel
import com.zalvilix.petro.reqmodels.RequestJobListModel
import com.zalvilix.petro.utils.ApiUtils
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ResumeDeliveryPresenter(baseView: JobSelectView) : BasePresenter<JobSelectView>(baseView) {

    /**
     * Set positionId before calling loadJobList or deliverResume. companyId is overwritten by a
     * successful lookup; otherwise it keeps whatever the caller set, or stays empty.
     */
    var positionId = ""
    var companyId = ""

    fun loadJobList() {
        val body = ApiUtils.getRequestBody(RequestJobListModel().apply {
            // JobDetailCallback reads only the first item of the result, so this lookup is treated
            // as a single-job query by id.
            this.setPageInfo(1, 1)
            this.id = positionId
        })
        subscribe(apiService.queryJobs(body), JobDetailCallback(baseView))
    }

    fun uploadResume(filePath: String) {
        baseView.showLoading("正在上传简历...")
        // The file is not checked here; OkHttp reads it only when the request body is written.
        val f = File(filePath)
        val fileReqBody = f.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The local file name is sent as the part's file name, and FileUploadCallback later passes
        // the same name on as resumeName.
        val part = MultipartBody.Part.createFormData("file", f.name, fileReqBody)
        val hashMap = HashMap<String, RequestBody>().apply {
            // A plain-text form part, folder=doc, is sent alongside the file.
            this["folder"] = "doc".toRequestBody("text/plain".toMediaTypeOrNull())
        }
        subscribe(apiService.uploadFile(hashMap, part), FileUploadCallback(f, baseView))
    }

    /**
     * This is normally reached from FileUploadCallback. It sends the companyId stored at that
     * moment, so if the lookup has not finished or has failed, the earlier value goes out
     * unchanged.
     */
    fun deliverResume(fileUrl: String, fileName: String) {
        val body = ApiUtils.getRequestBody(RequestInsertDeliveryModel().apply {
            this.positionId = this@ResumeDeliveryPresenter.positionId
            this.companyId = this@ResumeDeliveryPresenter.companyId
            // The submitter's name, phone and member id are read from the stored user when the
            // delivery is sent.
            this.deliver = UserDbModel.getUserName()
            this.phone = UserDbModel.getUserPhone()
            this.memberId = UserDbModel.getUserId()
            this.resume = fileUrl
            this.resumeName = fileName
        })
        subscribe(apiService.insertDelivery(body), DeliveryCallback(baseView))
    }

    private inner class JobDetailCallback(view: JobSelectView) : BaseObserver<JobListResponseModel>(view) {
        override fun onSuccess(data: JobListResponseModel) {
            if (data.isOk && null != data.result && !data.result.list.isNullOrEmpty()) {
                val bean = data.result.list[0]
                // Saves the found job's company so that deliverResume sends it.
                companyId = bean.companyId
                baseView.onJobSelected(bean)
            } else {
                // A response that is not OK, or that has an empty list, shows the server message
                // and reports null to the view.
                baseView.showToast(data.msg)
                baseView.onJobSelected(null)
            }
        }

        override fun onFailure(msg: String) {
            baseView.showToast(msg)
            baseView.onJobSelected(null)
        }
    }

    private inner class FileUploadCallback(val file: File, view: JobSelectView) : BaseObserver<FileUploadResponseModel>(view) {
        override fun onSuccess(data: FileUploadResponseModel) {
            if (data.isOk && null != data.result && !data.result.url.isNullOrEmpty()) {
                // Goes straight on to the delivery request without hiding the loading indicator;
                // DeliveryCallback hides it.
                deliverResume(data.result.url, file.name)
            } else {
                // An OK response without a URL also stops here, and no delivery is sent.
                baseView.hideLoading()
                baseView.showToast(data.msg)
            }
        }

        override fun onFailure(msg: String) {
            baseView.hideLoading()
            baseView.showToast(msg)
        }
    }

    private inner class DeliveryCallback(view: JobSelectView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(data: BaseActModel) {
            // The server message is shown whether or not the response reports success.
            baseView.hideLoading()
            baseView.showToast(data.msg)
        }

        override fun onFailure(msg: String) {
            baseView.hideLoading()
            baseView.showToast(msg)
        }
    }
}
