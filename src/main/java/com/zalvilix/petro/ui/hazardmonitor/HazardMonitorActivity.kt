/*
 * Hazard monitoring screen: a titled activity that inflates its layout and creates a
 * HazardMonitorPresenter. It does no view setup or data loading of its own.
 */
package com.zalvilix.petro.ui.hazardmonitor

import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petrohpl.R

/**
 * 危险源监测
 */
class HazardMonitorActivity : BaseTitleActivity<BasePresenter<*>>(), HazardMonitorView {

    override fun createPresenter(): HazardMonitorPresenter = HazardMonitorPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_hazard_monitor

    override fun getTitleText(): String = "危险源监测"

    override fun initView2() {

    }

    override fun initData() {

    }

}
