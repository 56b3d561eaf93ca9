/*
 * Screen shell for the 全景监控 page: it gives BaseTitleActivity its layout and title text, and it
 * builds a PanoramicMonitorPresenter bound to itself as the view.
 */
package com.zalvilix.petro.ui.panoramicmonitor

import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petrohpl.R

/**
 * Description：全景监控
 */
class PanoramicMonitorActivity : BaseTitleActivity<BasePresenter<*>>(),
    PanoramicMonitorView {

    override fun createPresenter(): PanoramicMonitorPresenter {
        return PanoramicMonitorPresenter(this)
    }

    override fun initView2() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_panoramic_monitor
    }

    override fun getTitleText(): String {
        return "全景监控"
    }
}
