/*
 * Presenter bound to an EventEmptyView, adding nothing to BasePresenter.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BasePresenter

class EmergencyNoticePresenter(baseView: EventEmptyView) :
    BasePresenter<EventEmptyView>(baseView) {
}
