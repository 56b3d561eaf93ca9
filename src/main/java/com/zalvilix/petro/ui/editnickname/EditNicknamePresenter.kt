/*
 * Checks the typed nickname and sends a profile update that also carries the head photo, sex and
 * status as given. On a positive reply it writes the new nickname into the first locally stored
 * user row. Loading is shown before the request and hidden on every callback path.
 */
package com.zalvilix.petro.ui.editnickname

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.reqmodels.RequestUpdateUserInfoModel
import com.zalvilix.petro.utils.ApiUtils
import org.litepal.LitePal

class EditNicknamePresenter(baseView: EditNicknameView) : BasePresenter<EditNicknameView>(baseView) {

    /**
     * Filled by the activity from the launch extras, then sent back unchanged next to the new
     * nickname.
     */
    var headPhoto = ""
    var sex = ""
    var status = ""

    fun saveNickname() {
        val nickname = view.getNickname()
        if (nickname.isEmpty()) {
            view.showToast("请输入昵称")
            return
        } else if (nickname.length < 2 || nickname.length > 12) {
            view.showToast("昵称格式错误")
            return
        }
        view.showLoading("正在保存...")
        val requestModel = RequestUpdateUserInfoModel()
        requestModel.apply {
            this.headPhoto = this@EditNicknamePresenter.headPhoto
            id = UserDbModel.getUserId()
            this.nickname = nickname
            sex = this@EditNicknamePresenter.sex
            status = this@EditNicknamePresenter.status
        }
        // The callback keeps the nickname that was sent, so the local save uses exactly that value
        // even if the field is edited meanwhile.
        subscribe(apiService.editMemberInfo(ApiUtils.getRequestBody(requestModel)), UpdateCallback(nickname, view))
    }

    inner class UpdateCallback(
        private val nickname: String,
        view: EditNicknameView
    ) : BaseObserver<BaseActModel>(view) {

        override fun onSuccess(result: BaseActModel) {
            this@EditNicknamePresenter.view.hideLoading()
            // A reply with isOk false still hides loading and shows result.msg, but it leaves the
            // local row untouched.
            if (result.isOk) {
                // If no user row exists, nothing is saved locally, yet onSaveSuccess still runs.
                LitePal.findFirst(UserDbModel::class.java)?.apply {
                    nickname = this@UpdateCallback.nickname
                    save()
                }
                this@EditNicknamePresenter.view.onSaveSuccess()
            } else {
                this@EditNicknamePresenter.view.onSaveFailed()
            }
            this@EditNicknamePresenter.view.showToast(result.msg)
        }

        override fun onFailure(msg: String) {
            this@EditNicknamePresenter.view.showToast(msg)
            this@EditNicknamePresenter.view.hideLoading()
            this@EditNicknamePresenter.view.onSaveFailed()
        }
    }
}
