/*
 * Collects a vehicle violation from CarNumberInputView and the plateColor, illegalType and score
 * fields, then submits it; uploadImage sends a photo beforehand and returns the stored URL through
 * showUploadedImage. submitIllegalRecord checks the plate length and violation type and joins the
 * image list into one semicolon-separated string. It then builds the request with the inspector's
 * name and a numeric plate color code, and returns to the score list only when the server reports
 * success. Failures are reported through showMessage, and each network call pairs showLoading with
 * hideLoading.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.reqmodels.IllegalRecordRequestModel
import com.zalvilix.petro.utils.ApiUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * @desc：违规添加
 */
class IllegalRecordPresenter(view: CarNumberInputView) : BasePresenter<CarNumberInputView>(view) {

    //车牌颜色，默认是黄牌
    var plateColor = "黄牌"

    //违规类型
    var illegalType = ""

    /**
     * Sent unchanged as the record's score; nothing here checks it.
     */
    var score = ""

    //上传图片接口
    fun uploadImage(path: String?) {
        // Uploads one file as form field "file" with folder "image". A non-empty returned URL goes
        // to showUploadedImage.
        view.showLoading("正在上传图片...")
        val file = File(path ?: "")
        // The file contents become the part body under a multipart/form-data media type.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        //folder 附件归属哪个大类
        val folder = "image".toRequestBody("text/plain".toMediaTypeOrNull())
        val params = HashMap<String, RequestBody>()
        params["folder"] = folder

        val observable = apiService.uploadFile(params, part)
        subscribe(observable, object : BaseObserver<FileUploadResponseModel>(view) {

            override fun onSuccess(o: FileUploadResponseModel) {
                view.hideLoading()

                if (o.isOk() && o.result != null && !o.result.url.isNullOrEmpty()) {
                    baseView.showUploadedImage(o.result.url)
                } else {
                    baseView.showMessage(o.msg)
                }
            }

            override fun onError(msg: String) {
                baseView.showMessage(msg)
                view.hideLoading()
            }

        })
    }

    //添加车违规
    fun submitIllegalRecord(mImgList: ArrayList<String>) {
        var color = ""

        // Maps the plate label to a code, e.g. 蓝牌 gives "2"; any other label leaves color empty.
        when (plateColor) {
            "其他" -> color = "4"
            "绿牌" -> color = "3"
            "蓝牌" -> color = "2"
            "黄牌" -> color = "1"
        }
        var imgStr = ""

        val carNumber = view.getCarNumber()
        if (carNumber.isEmpty()) {
            view.showMessage("请输入车牌号!")
            return
        }
        // Green plates need at least 8 characters and other colors 7, so a 7-character green plate
        // is rejected.
        if (carNumber.length < if (plateColor == "绿牌") 8 else 7) {
            view.showMessage("请补全车牌号!")
            return
        }

        if (illegalType.isEmpty()) {
            view.showMessage("请选择违法类型")
            return
        }

        val reason = view.getReason()

        // With exactly one entry no file URL is sent; otherwise non-empty entries are joined, e.g.
        // ["a", "", "b"] gives "a;b;", and the delete below trims it to "a;b".
        if (mImgList.size != 1) {
            val builder = StringBuilder()
            for (key in mImgList) {
                if (!key.isNullOrEmpty()) {
                    builder.append(key)
                    builder.append(";")
                }
            }
            builder.delete(builder.length - 1, builder.length)
            imgStr = builder.toString()
        }
        // Loading starts only after all checks pass, so an early return never leaves it showing.
        view.showLoading("正在添加...")

        val requestModel = IllegalRecordRequestModel()
        requestModel.setCarNumber(carNumber)
        if (imgStr.isNotEmpty()) {
            requestModel.setFileUrl(imgStr)
        }
        requestModel.setIllegalType(illegalType)
        //用户名为空时用用户id代替
        requestModel.setInspectName(if (UserDbModel.getUserName().isNullOrEmpty()) UserDbModel.getUserId() else UserDbModel.getUserName())
        requestModel.setLicenseColor(color)
        requestModel.setScore(score)
        requestModel.setRemark(reason)
        val observable = apiService.submitIllegalRecord(ApiUtils.getRequestBody(requestModel))
        subscribe(observable, object : BaseObserver<BaseActModel>(view) {
            override fun onSuccess(o: BaseActModel) {
                view.hideLoading()
                baseView.showMessage(o.msg)
                // The message is shown either way. Only on success does the screen go back to the
        // score list.
                if (o.isOk()) {
                    baseView.returnToScoreList()
                }
            }

            override fun onError(msg: String) {
                view.hideLoading()
                baseView.showMessage(msg)
            }
        })
    }
}
