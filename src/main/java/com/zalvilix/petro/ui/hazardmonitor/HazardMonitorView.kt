/*
 * View contract for the hazard screen, adding nothing to BaseView.
 */
package com.zalvilix.petro.ui.hazardmonitor

import com.zalvilix.petro.base.BaseView

interface HazardMonitorView : BaseView
