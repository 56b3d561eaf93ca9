/*
 * Presenter for the hazard screen, with no behavior beyond BasePresenter.
 */
package com.zalvilix.petro.ui.hazardmonitor

import com.zalvilix.petro.base.BasePresenter

class HazardMonitorPresenter(baseView: HazardMonitorView) : BasePresenter<HazardMonitorView>(baseView)
