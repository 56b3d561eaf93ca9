/*
 * The contract the nickname presenter uses to read the input and report the save outcome to its
 * screen.
 */
package com.zalvilix.petro.ui.editnickname

import com.zalvilix.petro.base.BaseView

interface EditNicknameView : BaseView {

    /**
     * 获取修改的昵称
     */
    fun getNickname(): String

    /**
     * 保存成功
     */
    fun onSaveSuccess()

    /**
     * 保存失败
     */
    fun onSaveFailed()
}
