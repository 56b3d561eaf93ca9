/*
 * Presenter for the tab host, with no behavior beyond its base class.
 */
package com.zalvilix.petro.ui.emergencynotice

import com.zalvilix.petro.base.BasePresenter

class EmergencyNoticePresenter(baseView: EmergencyNoticeView) :
    BasePresenter<EmergencyNoticeView>(baseView)
