package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BasePresenter

/**
 * 应急事件的presenter
 */
class EmergencyEventPresenter(baseView: PlanEmptyView) : BasePresenter<PlanEmptyView>(baseView)
