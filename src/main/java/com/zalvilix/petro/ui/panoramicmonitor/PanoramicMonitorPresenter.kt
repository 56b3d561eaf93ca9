/*
 * Presenter for the 全景监控 screen that only passes its view on to BasePresenter.
 */
package com.zalvilix.petro.ui.panoramicmonitor

import com.zalvilix.petro.base.BasePresenter

/**
 * Description：全景监控
 */
class PanoramicMonitorPresenter :
    BasePresenter<PanoramicMonitorView> {
    constructor(view: PanoramicMonitorView) : super(view)
}
