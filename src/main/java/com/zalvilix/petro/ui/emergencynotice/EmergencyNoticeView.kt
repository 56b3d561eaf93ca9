/*
 * Marker view contract for the notice tab screen.
 */
package com.zalvilix.petro.ui.emergencynotice

import com.zalvilix.petro.base.BaseView

interface EmergencyNoticeView : BaseView
