package com.zalvilix.petro.ui.panoramicmonitor

import com.zalvilix.petro.base.BaseView

/**
 * Description：全景监控
 */
interface PanoramicMonitorView : BaseView {
}
