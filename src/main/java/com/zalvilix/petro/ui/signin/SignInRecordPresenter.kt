/*
 * Holds today's date for the record calendar. Each field is 0 until SignInRecordActivity.initView
 * sets it.
 */
package com.zalvilix.petro.ui.signin

import com.zalvilix.petro.base.BasePresenter

class SignInRecordPresenter(baseView: SignInRecordView) : BasePresenter<SignInRecordView>(baseView) {
    var year = 0
    var month = 0
    var day = 0
}
